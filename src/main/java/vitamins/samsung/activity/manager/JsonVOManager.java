/*
 * Fills lists with objects of a class named at runtime, using reflection on rows held either as
 * maps or in a database Cursor. For each public field, the first public method whose name starts
 * with "set" and contains the field name receives that field's value; names are compared after
 * convertStringToUpperCase. Any Throwable is printed and ends the fill, leaving objects already
 * added in the list.
 */
package vitamins.samsung.activity.manager;

import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalValue;

public class JsonVOManager {
	
	GlobalMethod globalMethod = GlobalMethod.getInstance();
	GlobalValue globalValue = GlobalValue.getInstance();
	
	public JsonVOManager(Context context) {
	}
	  
	/**
	 * With is_refresh, each new object is inserted at index 0, so rows [A, B] end up as [B, A]
	 * ahead of the existing items; otherwise they are appended in order. Values are read from the
	 * map under the exact field name, so an absent key passes null to the setter.
	 */
	public void getVoArrFromHash(boolean is_refresh,List<HashMap<String, Object>> jResultArr, ArrayList<Object> returnObjectArrl, String object_name){

		try {
			Class returnClass = Class.forName(object_name);
			Field[] f = returnClass.getFields();
			
			int fields_size = f.length;
			Class[] fieldtypes = new Class[fields_size];
			for( int i= 0 ; i< fields_size ; i++){
				fieldtypes[i] = f[i].getType();
			}
			
			Method[] allMethods = returnClass.getMethods();
			
			for (int i = 0; i < jResultArr.size(); i++) {
				Object retobj = returnClass.newInstance();
				
				for (int j = 0; j < fields_size; j++) {
					for(Method m : allMethods){
						
						if( m.getName().startsWith("set") & 
								globalMethod.convertStringToUpperCase(m.getName()).contains(globalMethod.convertStringToUpperCase(f[j].getName()))){
							
							
							m.invoke(retobj, jResultArr.get(i).get(f[j].getName()));
							break;	
						}
					}
				}
				if(is_refresh) returnObjectArrl.add(0,retobj );
				else returnObjectArrl.add(retobj);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		} 

	}
	
	public void getVoArrFromCursor(Cursor c, List<Object> returnObjectArrl, String object_name){
		try {
			Class returnClass = Class.forName(object_name);
			Field[] f = returnClass.getFields();
			int fields_size = f.length;
			Class[] fieldtypes = new Class[fields_size];
			
			for( int i= 0 ; i< fields_size ; i++){
				fieldtypes[i] = f[i].getType();
			}
			
			Method[] allMethods = returnClass.getMethods();
			// Moves to the first row before the count check so the do-while reads row one; an
			// empty cursor adds nothing.
			c.moveToFirst();
			if (c.getCount() > 0) {
				do {
					Object retobj;
					retobj = returnClass.newInstance();
					for (int j = 0; j < fields_size; j++) {
						for(Method m : allMethods){
							
							if( m.getName().startsWith("set") & globalMethod.convertStringToUpperCase(m.getName()).contains(globalMethod.convertStringToUpperCase(f[j].getName()))){
								// A field with no matching column gets "" instead of null. Every
								// value is read with getString, so the setter must accept a
								// String.
								if(c.getColumnIndex(f[j].getName()) == -1){
									m.invoke(retobj, "");	
								}else{
									m.invoke(retobj, c.getString(c.getColumnIndex(f[j].getName())));
								}
								break;
							}
						}
					}
					returnObjectArrl.add(retobj);
				} while (c.moveToNext());

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
