package vitamins.samsung.activity.store;

import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;

/**
 * Maps rows to objects by reflection. A setter serves a field when its upper-cased name equals
 * "SET" followed by the upper-cased field name.
 */
public class CursorMapper
{
    AppUtils appUtils = AppUtils.getInstance();
    AppData appData = AppData.getInstance();

    public CursorMapper(Context context) {}

    /**
     * Builds one object of the named class per cursor row, filling it through its setters
     * with the column named like each public field, and adds it to the list.
     */
    public void fillFromCursor(Cursor r_obj, List ArrayValueList, String typeData)
    {
        try
        {
            // typeData must be a fully qualified class name with a public no-argument constructor.
            // Any failure is printed and stops the fill, and objects already added stay in the
            // list.
            Class c = Class.forName(typeData);
            Field fields[] = c.getFields();
            Class types[] = new Class[fields.length];

            for (int i = 0; i < types.length; i++)
            {
                types[i] = fields[i].getType();
            }

            Method[] met = c.getMethods();

            r_obj.moveToFirst();

            if (r_obj.getCount() > 0) // Verify that you don't have an empty collection of data
            {
                do
                {
                    Object o;
                    o = c.newInstance();

                    for (int i = 0; i < fields.length; i++)
                    {
                        for (Method aMet : met)
                        {
                            // Equality, not containment: for field "seq", only a setter whose
                            // upper-cased name is "SETSEQ" qualifies.
                            if (aMet.getName().startsWith("set") & appUtils.toUpper(aMet.getName()).equals(appUtils.toUpper("set" + fields[i].getName())))
                            {
                                // Every value is passed as one String argument, and a field with
                                // no column of its name gets "". Setters must therefore take a
                                // single String.
                                if (r_obj.getColumnIndex(fields[i].getName()) == -1)
                                {
                                    aMet.invoke(o, "");
                                }
                                else
                                {
                                    aMet.invoke(o, r_obj.getString(r_obj.getColumnIndex(fields[i].getName())));
                                }
                                // At most one setter is invoked per field.
                                break;
                            }
                        }
                    }
                    ArrayValueList.add(o);
                }
                while (r_obj.moveToNext());
            }
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }

    /**
     * Builds one object of the named class per map in rows, filling it through its setters
     * with the value stored under each public field's name.
     *
     * @param addToZero if true, each object is inserted at the start of listData
     */
    public void fillFromMaps(boolean addToZero, List rows, ArrayList listData, String typeData)
    {
        try
        {
            // Obtain a new class as object from a String
            Class clss = Class.forName(typeData);

            // Public fields of the class
            Field fields[] = clss.getFields();

            // Create an array with the size of the field before declared
            Class types[] = new Class[fields.length];

            // Store the type of each field
            for (int i = 0; i < types.length; i++) types[i] = fields[i].getType();

            // Public methods of the class
            Method[] met = clss.getMethods();

            for (int j = 0; j < rows.size(); j++)
            {
                // Create an instance of the class
                Object o = clss.newInstance();

                for (int i = 0; i < fields.length; i++)
                {
                    for (Method metod : met)
                    {
                        if (metod.getName().startsWith("set") & appUtils.toUpper(metod.getName()).equals(appUtils.toUpper("set" + fields[i].getName())))
                        {
                            // The map value is passed as it is. A missing key passes null, and a
                            // value that does not fit the setter's parameter throws and ends the
                            // whole fill.
                            metod.invoke(o, ((HashMap) rows.get(j)).get(fields[i].getName()));
                            break;
                        }
                    }
                }
                // With addToZero the rows end up reversed ahead of existing items: rows [a, b]
                // give [b, a, ...old].
                if (addToZero) listData.add(0, o);
                else listData.add(o);
            }
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }
}
