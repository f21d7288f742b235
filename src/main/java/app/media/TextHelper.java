package app.media;

import android.widget.TextView;

public class TextHelper {

    /**
     * A null part shows as the text "null", as string concatenation gives.
     */
    public static void setJoinedText(TextView view, String first, String second) {
        view.setText(first + second);
    }
}
