package me.bradazo;

import androidx.appcompat.app.AppCompatActivity;

import me.bradazo.di.MainEntryPoint;

/**
 * Base of the older screens: a plain AppCompat activity with the app-wide error log.
 */
public class BaseActivity extends AppCompatActivity {

    public static void logSomethinkWrong(String where) {
        MainEntryPoint.create(MyApplication.getAppContext()).getLogger().somethinkWrong(where);
    }
}
