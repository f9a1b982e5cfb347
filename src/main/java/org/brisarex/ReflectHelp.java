/*
 * Evaluates a chain of member accesses described in JSON. It starts from the class named by
 * "class", and each step in "opration" calls a public method or reads a declared field on the
 * current value. The toString of the final value is returned. The second variant can also pass up
 * to three String arguments to each method.
 */
package org.brisarex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReflectHelp {
	private static ReflectHelp reflectHelp = null ;
	
	public ReflectHelp() {
		
	}
	
	/**
	 * Created lazily on the first call and reused afterwards, with no locking.
	 */
	public static ReflectHelp getSingleton() {
		if( reflectHelp == null ) {
			reflectHelp = new ReflectHelp() ;
		}
		return reflectHelp ;
	}
	
	public String analyzeJsonStr( String analyzeJsonStr ) {
		String retStr = "" ;
		try {
			JSONObject jsonObj = new JSONObject( analyzeJsonStr ) ;
			String className = jsonObj.getString("class") ;
			JSONArray jsonOprArray = jsonObj.getJSONArray("opration") ;
			Class ownerClass = null ;
			Object tmpObject = null ;
			// The chain starts with the Class object itself, so the first step acts as a static
			// access: Method.invoke and Field.get ignore the receiver for static members.
			ownerClass = Class.forName( className ) ;
			tmpObject = ownerClass ;
			for( int i = 0 ; i < jsonOprArray.length() ; i ++ ) {
				JSONArray jsonOprNodeArray = jsonOprArray.getJSONArray(i) ;
				String oprType = jsonOprNodeArray.getString(0) ;
				String memberStr = jsonOprNodeArray.getString(1) ;
				if( "function".equals( oprType ) ) {
					// getMethod finds public methods, including inherited ones, while
					// getDeclaredField below sees only fields declared on that exact runtime
					// class.
					Method method = ownerClass.getMethod( memberStr ) ;
					tmpObject = method.invoke(tmpObject) ;
				} else if( "field".equals( oprType ) ) {
					Field field = ownerClass.getDeclaredField( memberStr ) ;
					field.setAccessible(true);
					tmpObject = field.get(tmpObject) ;
				}
				// A step whose type is neither "function" nor "field" leaves the value unchanged
				// but still moves the owner class to its runtime class. A null result throws here,
				// and the whole call then returns "".
				ownerClass = tmpObject.getClass() ;
			}
			// With an empty "opration" array the result is the toString of the Class object.
			retStr = tmpObject.toString() ;
		}catch( Exception e ) {
			e.printStackTrace();
		}
		return retStr ;
	}
	public String analyzeJsonStr2( String analyzeJsonStr ) {
		String retStr = "" ;
		try {
			JSONObject jsonObj = new JSONObject( analyzeJsonStr ) ;
			String className = jsonObj.getString("class") ;
			JSONArray jsonOprArray = jsonObj.getJSONArray("opration") ;
			Class ownerClass = null ;
			Object tmpObject = null ;
			ownerClass = Class.forName( className ) ;
			tmpObject = ownerClass ;
			for( int i = 0 ; i < jsonOprArray.length() ; i ++ ) {
				JSONArray jsonOprNodeArray = jsonOprArray.getJSONArray(i) ;
				String oprType = jsonOprNodeArray.getString(0) ;
				String memberStr = jsonOprNodeArray.getString(1) ;
				String param1 = null ;
				// A step looks like ["function","name","a","b"]: entries from index 2 onward
				// become param1 to param3, so that step passes two arguments.
				if( jsonOprNodeArray.length() >= 3 ) {
					param1 = jsonOprNodeArray.getString(2);
				}
				String param2 = null ;
				if( jsonOprNodeArray.length() >= 4 ) {
					param2 = jsonOprNodeArray.getString(3);
				}
				String param3 = null ;
				if( jsonOprNodeArray.length() >= 5 ) {
					param3 = jsonOprNodeArray.getString(4);
				}
				if( "function".equals( oprType ) ) {
					// Pick the overload by the number of string parameters given
					if( param3 != null ) {
						Method method = ownerClass.getMethod(memberStr, String.class, String.class, String.class) ;
						tmpObject = method.invoke(tmpObject, param1, param2, param3) ;
					}else if( param2 != null ) {
						Method method = ownerClass.getMethod(memberStr, String.class, String.class) ;
						tmpObject = method.invoke(tmpObject, param1, param2) ;
					}else if( param1 != null ) {
						Method method = ownerClass.getMethod(memberStr, String.class) ;
						tmpObject = method.invoke(tmpObject, param1) ;
					}else {
						Method method = ownerClass.getMethod( memberStr ) ;
						tmpObject = method.invoke(tmpObject) ;
					}
				} else if( "field".equals( oprType ) ) {
					Field field = ownerClass.getDeclaredField( memberStr ) ;
					field.setAccessible(true);
					tmpObject = field.get(tmpObject) ;
				}
				ownerClass = tmpObject.getClass() ;
			}
			retStr = tmpObject.toString() ;
		}catch( Exception e ) {
			e.printStackTrace();
		}
		return retStr ;
	}
}
