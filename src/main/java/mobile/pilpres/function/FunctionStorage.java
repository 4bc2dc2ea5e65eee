/*
 * Persists small strings in app-private files, one file per key, and reads them back, swallowing
 * every I/O failure. Other screens use it as a key-value store for fields such as the user login
 * and level. A small helper also bumps a numeric counter string.
 */
package mobile.pilpres.function;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FunctionStorage {

    public static void saveToStorage(Context context, String filename, String bodyparam){
        try {
            FileOutputStream outputStream;
            // MODE_PRIVATE replaces any earlier contents, so each key holds only the last value
            // written, encoded in the platform default charset.
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(bodyparam.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFromStorage(Context context, String fileName){
        String dataStorage = "";

        try {
            InputStreamReader reader = new InputStreamReader(context.openFileInput(fileName));
            int read;
            // Reads one character at a time. A missing file or any failure keeps what was read so
            // far, so an unknown key yields an empty string.
            while ((read = reader.read()) != -1) {
                dataStorage = dataStorage + Character.toString((char) read);
            }
            reader.close();
        } catch (Exception e) {
        }

        return dataStorage;
    }

    public static void saveToStorageUserLogin(Context context, String filename, String bodyparam){
        try {
            FileOutputStream outputStream;
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(bodyparam.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFromStorageUserLogin(Context context, String fileName){
        String dataStorage = "";

        try {
            InputStreamReader reader = new InputStreamReader(context.openFileInput(fileName));
            int read;
            while ((read = reader.read()) != -1) {
                dataStorage = dataStorage + Character.toString((char) read);
            }
            reader.close();
        } catch (Exception e) {
        }

        return dataStorage;
    }

    public static String stan(String stan){
        // Parses a decimal int and returns it plus one, e.g. "41" gives "42". Non-numeric input
        // throws NumberFormatException, and "2147483647" wraps to "-2147483648".
        int stanInt = Integer.valueOf(stan);
        return String.valueOf(stanInt + 1);
    }

}
