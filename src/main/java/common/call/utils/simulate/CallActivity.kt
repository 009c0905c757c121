/*
 * Full-screen simulated incoming call built from the SimSettings extra: it shows the chosen style
 * image, name and number, and can loop the default ringtone and vibrate. Hang up only finishes;
 * onDestroy stops sound and vibration and resets ThemeHelper to idle and inactive.
 */
package common.call.utils.simulate

import android.app.Activity
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Vibrator
import android.widget.ImageView
import android.widget.TextView
import com.dj.wallpaper.toole.R

class CallActivity : Activity() {
    private val styles = intArrayOf(R.mipmap.ic_style1, R.mipmap.ic_style2, R.mipmap.ic_style3, R.mipmap.ic_style4)
    private var player: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        val settings = intent.getSerializableExtra("settings") as SimEvents.SimSettings
        // style is 1-based: style 1 picks styles[0] and style 4 picks styles[3]; any value outside
        // 1..4 throws.
        findViewById<ImageView>(R.id.iv_call_style).setImageResource(styles[settings.style - 1])
        findViewById<TextView>(R.id.tv_call_name).text = settings.name
        findViewById<TextView>(R.id.tv_call_number).text = settings.number
        if (settings.ring) {
            // MediaPlayer.create returns null when creation fails, hence the safe calls.
            player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
            player?.isLooping = true
            player?.start()
        }
        if (settings.shock) {
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            // The pattern 0, 1000, 1000 means no delay, vibrate one second, pause one second;
            // repeat index 0 loops it until cancel in onDestroy.
            @Suppress("DEPRECATION")
            vibrator?.vibrate(longArrayOf(0, 1000, 1000), 0)
        }
        findViewById<TextView>(R.id.tv_hang_up).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        vibrator?.cancel()
        ThemeHelper.setState(SimEvents.SimIdleEvent)
        ThemeHelper.setActive(false)
    }
}
