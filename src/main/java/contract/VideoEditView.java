/*
 * What the video edit presenter tells its screen: the readable path of the video and that it is
 * ready to play, that an export is running or done, or that nothing is to be done.
 */
package contract;

public interface VideoEditView {
    void setVideoPath(String path);

    void onVideoReady();

    void showProgressDialog();

    void hideProgressDialog();

    void onExportClicked();

    void onNoOp();
}
