/*
 * Looks up a ViewModel through ViewModelProvider on the owner; qualifier and parameters are
 * ignored, so the default factory must be able to build T.
 */
package lib.android.viewmodel.util.android.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

object AppModules {
    @Suppress("UNUSED_PARAMETER")
    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Any?, parameters: Any?): T =
        ViewModelProvider(owner)[clazz.java]
}
