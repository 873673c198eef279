package me.bradazo.tools;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends text records to taxi_log.txt at the external storage root. IO failures are only printed,
 * never thrown.
 */
public class Logger {
    private static String filename = "taxi_log.txt";

    // Дописывает запись в лог-файл на внешнем хранилище
    public static void addRecordToLog(String message) {
        File logDirectory = new File(Environment.getExternalStorageDirectory().getPath());

        if (!logDirectory.exists()) {
            Log.d("Dir created ","Dir created ");
            logDirectory.mkdirs();
        }

        File logFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), filename);
        Log.i("Log ", "logFile -  " + logFile);
        Log.i("Log ", "logFile exists() -  " + logFile.exists());

        if (!logFile.exists()) {
            try {
                Log.d("File created ","File created ");
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // BufferedWriter for performance, true to set append to file flag
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            // Each record ends with "\r" followed by the platform line separator.
            buf.write(message + "\r");
            buf.newLine();
            buf.flush();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
