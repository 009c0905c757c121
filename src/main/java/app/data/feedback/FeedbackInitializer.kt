package app.data.feedback

import com.network.client.NetworkClient

class FeedbackInitializer {
    init {
        // The lazy delegate is created here but not kept.
        lazy { NetworkClient.getInstance() }
    }
}
