/*
 * Routes JSON requests from the script side to Java by their "func_name" value: "reflect" and, on
 * the synchronous path, "reflect2" go to ReflectHelp, while other names go to the platform object
 * from PlatformFactory. Events flow the other way through the native callLuaAsyn.
 */
package org.brisarex;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.welvavan.PlatformFactory;

public class Dispatcher {
	private static Dispatcher dispatcher = null ;
	
	public Dispatcher() {
		
	}
	
	public static Dispatcher getSingleton() {
		if( dispatcher == null ) {
			dispatcher = new Dispatcher() ;
		}
		return dispatcher ;
	}
	
	/**
	 * Any result is dropped, and "reflect2" is not handled here, so it reaches the platform
	 * instead of ReflectHelp.
	 */
	public static void callJavaAsyn( String jsonStr ) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr) ;
			String funcName = jsonObj.getString("func_name") ;
			if( funcName.equals( "reflect" ) ) {
				ReflectHelp.getSingleton().analyzeJsonStr( jsonStr ) ;
			}else {
				PlatformFactory.getPlatform().doFunction( jsonObj );
			}
		}catch( JSONException e ) {
			e.printStackTrace();
		}
	}

	public static native void callLuaAsyn( String jsonStr ) ;
    /**
     * Sends the JSON text {"event_name":"back_key"} to the script side.
     */
    public static void noticeBackKey() {
		Log.i("zxxg", "back key");
		try {
		    JSONObject json=new JSONObject();
		    json.put("event_name","back_key");
		    Dispatcher.callLuaAsyn(json.toString());
        } catch (JSONException e) {
		    e.printStackTrace();
        }
    }

	/**
	 * Returns "" when the text fails to parse, lacks "func_name", or names "mscFunc"; the return
	 * in finally also discards any unchecked exception.
	 */
	public static String callJavaSyn( String jsonStr ) {
		String jsonRetStr = "" ;
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr) ;
			String funcName = jsonObj.getString("func_name") ;
			if( funcName.equals( "reflect" ) ) {
				jsonRetStr = ReflectHelp.getSingleton().analyzeJsonStr( jsonStr ) ;
			} else if( funcName.equals( "reflect2" ) ) {
				jsonRetStr = ReflectHelp.getSingleton().analyzeJsonStr2( jsonStr ) ;
			} else if( funcName.equals( "mscFunc" ) ) {

            } else {
				jsonRetStr = PlatformFactory.getPlatform().doFunction( jsonObj ) ;
			}
		}catch( JSONException e ) {
			e.printStackTrace();
		} finally {
		    return jsonRetStr ;
		}
	}
}
