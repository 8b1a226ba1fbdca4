package com.brilario.shejiao;

import android.app.Activity;

import com.brilario.shejiao.login.LunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Starts the app under Robolectric as a person would (`mvn test -Dtest=Launcher`): the backend
 * stand-in, MyApplication, the launcher activity and its splash, then the screen it opens, whose
 * view tree is printed. Not a test: its name matches none of Surefire's default patterns.
 */
@RunWith(AppRunner.class)
public class Launcher {
    @Test
    public void start() {
        String api = Ui.backend();
        Activity splash = Robolectric.buildActivity(LunchActivity.class).setup().get();
        System.out.println("== " + splash.getClass().getName() + " in " + splash.getApplication().getClass().getName()
                + ", backend " + api);
        System.out.print(Ui.tree(splash.getWindow().getDecorView(), "  "));
        Activity reached = Ui.next(splash);
        System.out.println("== reached " + reached.getClass().getName());
        System.out.print(Ui.tree(reached.getWindow().getDecorView(), "  "));
    }
}
