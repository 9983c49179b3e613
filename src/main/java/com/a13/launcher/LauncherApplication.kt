/*
 * Captures applicationContext in onCreate into a static lateinit field, which getContext then
 * returns.
 */
package com.a13.launcher

import android.app.Application
import android.content.Context

/** The launcher's Application, created by the host from the manifest; keeps its context for code with none at hand. */
class LauncherApplication : Application() {

	override fun onCreate() {
		super.onCreate()
		context = applicationContext
	}

	companion object {

		/**
		 * getContext throws UninitializedPropertyAccessException if it is called before onCreate
		 * has assigned this.
		 */
		private lateinit var context: Context

		@JvmStatic
		fun getContext(): Context = context
	}
}
