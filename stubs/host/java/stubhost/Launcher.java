// Stand-in for a device on which a user taps the app's icon twice: the start command. It launches the app
// (Host), prints the screen that the app opens and saves a picture of it under target/screens/, then launches
// it again, as a user coming back to it later does.
package stubhost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws IOException {
        Host host = new Host();
        System.out.println("Stand-in API server: " + Host.server().baseUrl());
        show(1, host.launch());
        show(2, new Host().launch());
    }

    static void show(int launch, Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("=== launch " + launch + ": " + activity.getClass().getName());
        for (String text : Host.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, launch + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }
}
