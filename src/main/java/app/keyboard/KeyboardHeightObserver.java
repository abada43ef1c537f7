/*
 * Detects an on-screen keyboard from layout changes of a root view and reports transitions to a
 * listener. attach builds the observer and registers it for global layout events. On each pass,
 * onGlobalLayout fills visibleRect with the window's visible frame and subtracts its height or
 * width, depending on mode, from the view's size. The difference counts as a shown keyboard once
 * it passes twice the navigation bar height, and keyboardVisible makes each show or hide fire once
 * per change.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘高度观察类
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Any mode other than these leaves heightDiff at 0, which never counts as shown, so only hidden
     * is ever reported.
     */
    public static final int MODE_HEIGHT = 1;
    public static final int MODE_WIDTH = 2;

    private View contentView;//contentView是根view，即activity上方的anDroidContent布局
    private Rect visibleRect;//拿来保存当前根视图的可见大小
    private int mode;
    private boolean keyboardVisible = false;//记录键盘是否被之前已显示出来
    private KeyboardListener listener;

    public static KeyboardHeightObserver ofActivity(Activity activity) {
        return attach(activity.findViewById(android.R.id.content), MODE_HEIGHT);
    }

    public static KeyboardHeightObserver ofActivityMode(Activity activity, int mode) {
        return attach(activity.findViewById(android.R.id.content), mode);
    }

    public static KeyboardHeightObserver ofView(View contentView) {
        return attach(contentView, MODE_HEIGHT);
    }

    public static KeyboardHeightObserver attach(View contentView, int mode) {
        KeyboardHeightObserver observer = new KeyboardHeightObserver(contentView, mode);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        return observer;
    }

    /**
     * @param contentView 当前界面的activity根View, 如：activity的最外层布局, R.id.content中的那个View
     */
    public KeyboardHeightObserver(View contentView, int mode) {
        this.contentView = contentView; // R.id.content, 记录外层根布局的View
        this.mode = mode;

        this.visibleRect = new Rect();
    }

    /**
     * A listener set later misses earlier transitions: if the keyboard is already up,
     * keyboardVisible is true and no onKeyboardShown arrives until the keyboard hides and shows
     * again.
     */
    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 当contentView的size改变,即在系统的dispatchLayout中, 也会被调用<br/>
     * Called when there is a change of the global layout <br/>
     * Like the keyboard <br/>
     */
    @Override
    public void onGlobalLayout() {
        int heightDiff = 0;
        // 获取整个窗口的可见区域，该区域是全局坐标
        visibleRect.setEmpty(); // reset empty
        contentView.getWindowVisibleDisplayFrame(visibleRect); // fill

        switch (mode) {
            // 垂直：根布局的是否作为键盘的关键，监听键盘弹起则导致的尺寸变化
            case MODE_HEIGHT: // 根布局的高度 减去 当前可视区域的高度,即可得到键盘的高度
                heightDiff = contentView.getHeight() - visibleRect.height();
                break;

            // 横向：使用根View宽度减去当前可视区域的宽度，即可知键盘是否展开及其高度
            case MODE_WIDTH:
                heightDiff = contentView.getWidth() - visibleRect.width();
                break;
        }
        // 考虑虚拟导航按钮的高度
        int suppose = DisplayUtils.hasNavigationBar(contentView.getContext())
                ? DisplayUtils.getNavigationBarHeight(contentView.getContext()) : 0;

        // With a 126-pixel navigation bar a difference up to 252 is the bar alone and 700 is a
        // keyboard; without a bar any difference is the keyboard.
        if (heightDiff > suppose * 2) { // 差值大于虚拟导航按钮高度的两倍，视为键盘弹起
            if (!keyboardVisible) {
                if (listener != null) {
                    listener.onKeyboardShown(mode, heightDiff);
                }
            }
            keyboardVisible = true;
        } else { // 否则视为键盘被收起
            if (keyboardVisible) {
                if (listener != null) {
                    listener.onKeyboardHidden(mode);
                }
            }
            keyboardVisible = false;
        }
    }

    public interface KeyboardListener {
        /**
         * 键盘弹出，及其高度
         */
        void onKeyboardShown(int mode, int keyboardHeight);
        void onKeyboardHidden(int mode);
    }
}
