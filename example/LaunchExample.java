/*
 * Starts the main activity in Robolectric, runs the main looper until the list shows rows or about
 * ten seconds pass, then prints the visible view tree with each text view's text. Results posted
 * to the main thread run only when the looper is idled, which is why the wait loop idles the
 * looper on every pass.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallaria.babysong.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: builds App and MainActivity from the manifest in Robolectric, waits until
 * the channel list has come from the API (the stub server, by default on localhost:8080), then
 * prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup grid = activity.findViewById(com.vallaria.babysong.R.id.recyclerview);
        // At most 500 passes of 20 ms each, about ten seconds in all. The loop ends early at the
        // first row, and the tree is printed either way.
        for (int i = 0; i < 500 && grid.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
