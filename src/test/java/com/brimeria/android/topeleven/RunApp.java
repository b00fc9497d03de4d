/*
 * A manual run rather than a check: it starts the app as Launcher does and waits five seconds for
 * any content update. It then prints the title and guide, expands every group and saves the
 * window's drawing as a PNG. NATIVE graphics mode makes Bitmap and Canvas render real pixels, so
 * the saved image shows the screen.
 */
package com.brimeria.android.topeleven;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app from its launch intent, lets its requests settle, prints the
 * guide it shows and saves the screen to target/screen.png. Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity main = Launcher.startApp();
        // Nothing signals the end of the update, so the wait is a fixed five seconds.
        Launcher.settle(() -> false, 5000);
        System.out.println(main.getTitle());
        for (String row : Launcher.shownGuide(main)) {
            System.out.println(row);
        }

        ExpandableListView list = main.findViewById(R.id.expandable_ListView);
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            list.expandGroup(group);
        }
        // A short settle lets the list lay out the expanded rows before drawing.
        Launcher.settle(() -> false, 200);
        View screen = main.getWindow().getDecorView();
        // Sized from the decor view that setup has laid out; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, the project folder under mvn, whose
        // target directory the build has already made.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
    }
}
