/*
 * Loads Lua source, either from a file or as a string, into the globals of a fresh LuaWorker and
 * starts it running on the worker's own thread. Load or start failures are printed and sent
 * through MGC2Client.uploadLog, and are not rethrown. After the chunk has defined its globals,
 * execFunc looks up a global Lua function by name and calls it with Java values converted to Lua.
 * clear stops the worker and drops every reference, so the manager cannot be used after that.
 */
package com.brivavan.restaurant.mission.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Callback;
import com.brivavan.restaurant.mission.MissionManager;
import com.brivavan.restaurant.net.MGC2Client;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

public class LuaScriptManager {
	public LuaWorker luaWorker;
	public LuaValue chunk;
	public Globals globals;
	public Thread thread;

	public LuaScriptManager(String fileName, int storage) {
		// A name without the suffix gets it added, so "intro" and "intro.lua" load the same file.
		if (!fileName.endsWith(".lua")) {
			fileName += ".lua";
		}
		luaWorker = new LuaWorker();
		// These globals are the worker's own table, so anything the chunk defines is visible to
		// execFunc and set.
		globals = (Globals) luaWorker.mGlobal;
		loadScript(fileName, storage);
	}

	public LuaScriptManager(String script) {
		luaWorker = new LuaWorker();
		globals = (Globals) luaWorker.mGlobal;
		loadScript(script);
	}

	public void loadScript(String fileName, int storage) {
		try {
			String script = null;
			// 1 = external storage, 0 = internal storage
			if (storage == 1) {
				script = Gdx.files.external(fileName).readString("utf-8");
			} else if (storage == 0) {
				script = Gdx.files.internal(fileName).readString("utf-8");
			}

			chunk = globals.load(script);
			luaWorker.Start(chunk);
		} catch (Exception e) {
			e.printStackTrace();
			MGC2Client.instance.uploadLog(e.toString(), e.getStackTrace());
		}
	}

	public LuaScriptManager(String fileName,Callback callBack) { 
		
	}
	
	/**
	 * Once the chunk's first run returns or yields, calls fun with the mission manager and then
	 * stops the mission named missionName. This happens on the worker thread.
	 */
	public LuaScriptManager(String script, String missionName, final String fun) {
		luaWorker = new LuaWorker();
		globals = (Globals) luaWorker.mGlobal;
		// The callback runs on the worker thread once the first resume of the chunk returns,
		// whether the chunk finished or yielded.
		loadScript(script, new Callback() {
			@Override
			public void callback(int code) {
				super.callback(code);
				execFunc(fun, MissionManager.instance);
				MissionManager.instance.stopMission(missionName);
			}
		});
	}

	private void loadScript(String script, Callback cb) {
		try {
			chunk = globals.load(script);
			luaWorker.Start(chunk, cb);

		} catch (Exception e) {
			e.printStackTrace();
			MGC2Client.instance.uploadLog(e.toString() + "\n" + script, e.getStackTrace());
			System.out.println("script=");
			System.out.println(script);
		}
	}

	public void loadScript(String script) {
		try {
			chunk = globals.load(script);
			luaWorker.Start(chunk);
		} catch (Exception e) {
			e.printStackTrace();
			MGC2Client.instance.uploadLog(e.toString() + "\n" + script, e.getStackTrace());
			System.out.println("script=");
			System.out.println(script);
		}
	}

	/**
	 * The Lua function is called on the caller's thread, not the worker's, and nothing is
	 * returned. Each argument is converted with CoerceJavaToLua first.
	 */
	public void execFunc(String content, Object... params) {
		LuaValue[] paramsValue = new LuaValue[params.length];
		for (int i = 0; i < paramsValue.length; i++) {
			paramsValue[i] = CoerceJavaToLua.coerce(params[i]);
		}
		try {
			// Once clear has run, chunk is null and the call is skipped.
			if (chunk != null) {
				LuaValue func = globals.get(content);
				luaWorker.execFunc(func, paramsValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.print("------------------------------------ exec " + content + " param=");
			for (int i = 0; i < params.length; i++) {
				System.err.print(params[i] + ";");
			}
			// A Lua error raised by the function is not rethrown. It is logged to stderr along
			// with its arguments, and the mission manager is asked to recover.
			MissionManager.instance.tryRecovery();
		}
	}

	public void set(String name, Object obj) {
		// The value is always stored as its toString text, so Lua sees a string even for numbers.
		globals.set(name, obj.toString());
	}

	public void clear() {
		// After this, luaWorker and globals are null, so any method other than execFunc will fail.
		chunk = null;
		luaWorker.Stop();
		luaWorker = null;
		globals = null;
	}

	public void setThread(Thread thread) {
		this.thread = thread;
	}
}
