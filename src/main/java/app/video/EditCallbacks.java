/*
 * Result codes and the two listener interfaces VideoEditor reports through; the shown code only
 * ever passes RESULT_FAILURE, each time with a short message.
 */
package app.video;

public class EditCallbacks {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;

    public interface GifCallback {
        void onSuccess();

        void onError(int code, String message);
    }

    public interface CompressionCallback {
        void onSuccess();

        void onError(int code, String message);
    }

}
