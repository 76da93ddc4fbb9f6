package app.compat.context

import android.content.Context
import android.content.res.Configuration
import android.os.Build

object ConfigContext {
    /**
     * Callers get the same context back on every API level except 21 and 22.
     */
    fun wrapContext (context: Context): Context {
        return createConfigContext(context)
    }

    // Only on API 21 and 22 the context is replaced by one built from a default configuration.
    private fun createConfigContext (context: Context): Context {
        if(Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22)
            return context.createConfigurationContext(Configuration())
        return context
    }
}
