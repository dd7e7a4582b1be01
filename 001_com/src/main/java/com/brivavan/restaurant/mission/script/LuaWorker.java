/*
 * Runs a Lua chunk inside a coroutine on a separate Java thread, using luaj debug globals.
 * coroutine.create is replaced by a wrapper that attaches a debug hook to each new coroutine. Once
 * Stop has set mIsStopping, that hook makes the coroutine yield. Start launches a _Worker, which
 * creates the coroutine through the wrapper, resumes it once, and then calls the optional callback
 * with 0.
 */
package com.brivavan.restaurant.mission.script;

import com.brivavan.engine.util.Callback;

import org.luaj.vm2.LuaThread;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaWorker {

	/**
	 * Both flags are volatile because Stop writes mIsStopping on the caller's thread while the
	 * hook reads it on the worker thread. Both start true, and run clears them.
	 */
	volatile boolean mIsStopping = true;
	volatile boolean mIsStopped = true;
	LuaValue mGlobal;
	LuaValue mLoadString;
	LuaValue mDebugSetHook;
	LuaValue mNativeCoroutineCreate;
	LuaValue mCoroutineCreate;
	LuaValue mCoroutineYield;
	LuaValue mCoroutineResume;
	Thread mThread;
	LuaValue mLuaThread;

	public LuaWorker() {
		mGlobal = JsePlatform.debugGlobals();
		mLoadString = mGlobal.get("loadstring");
		LuaValue debug = mGlobal.get("debug");
		mDebugSetHook = debug.get("sethook");
		LuaValue coroutine = mGlobal.get("coroutine");
		mNativeCoroutineCreate = coroutine.get("create");
		// wrap coroutine.create so every coroutine gets a hook that yields once stopping is requested
		coroutine.set("create", new OneArgFunction() {
			public LuaValue call(LuaValue function) {
				LuaValue lt = mNativeCoroutineCreate.call(function);
				LuaThread thread = lt.checkthread();
				mDebugSetHook.invoke(new LuaValue[] { thread, new OneArgFunction() {
					@Override
					public LuaValue call(LuaValue event) {
						if (mIsStopping) {
							// mIsStopped is set only after this yield returns, which happens when
							// the coroutine is resumed again.
							mCoroutineYield.call();
							mIsStopped = true;
						}
						return NIL;
					}

				}, LuaValue.valueOf("crl"), LuaValue.valueOf(100000) });
				return thread;
			}
		});
		// Read after the wrapping, so this is the hooked create, and the chunk's own coroutine
		// gets the stop hook too.
		mCoroutineCreate = coroutine.get("create");
		mCoroutineYield = coroutine.get("yield");
		mCoroutineResume = coroutine.get("resume");

	}

	public void Start(LuaValue mluaValue) {
		mThread = new Thread(new _Worker(mluaValue));
		mThread.start();
	}

	public void execFunc(LuaValue fun, LuaValue[] args) {
		// Runs synchronously on the calling thread, outside the worker's coroutine.
		fun.invoke(args);
	}

	public void Stop() {
		// Clearing mThread does not end the thread. The running coroutine only stops at its next
		// hook event, when it yields.
		mIsStopping = true;
		mThread = null;
		mGlobal = null;
		mLoadString = null;
		mDebugSetHook = null;
		mNativeCoroutineCreate = null;
		mCoroutineCreate = null;
		mCoroutineYield = null;
		mCoroutineResume = null;
		mLuaThread = null;
	}

	class _Worker implements Runnable {
		LuaValue mluaValue;
		Callback callBack;

		public _Worker(LuaValue mluaValue) {

			this.mluaValue = mluaValue;
		}

		public _Worker(LuaValue mluaValue, Callback cb) {
			this.mluaValue = mluaValue;
			callBack = cb;
		}

		public void run() {
			// Local copies are taken because Stop may null these fields at any time. If Stop
			// already ran, the worker exits without running anything.
			LuaValue create = mCoroutineCreate;
			LuaValue resume = mCoroutineResume;
			if (create == null || resume == null) {
				return;
			}
			mIsStopping = false;
			mIsStopped = false;
			LuaValue luaThread = create.call(mluaValue);
			mLuaThread = luaThread;
			// This returns when the chunk finishes, errors inside the coroutine, or yields, and it
			// is resumed only this once.
			resume.call(luaThread);
			if (callBack != null) {
				System.err.println(11111111);
				callBack.callback(0);
			}
		}
	}

	public void Start(LuaValue mluaValue, Callback callback) {
		mThread = new Thread(new _Worker(mluaValue, callback));
		mThread.start();
	}
}
