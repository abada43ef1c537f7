/*
 * Builds a Context whose theme is the style named by a view's attributes, with an optional theme
 * overlay layered on top. createThemedContext first resolves the style id. It wraps the incoming
 * context only when that id is nonzero and is not already the theme of a wrapper context. Only in
 * that case does it read the overlay from the same attribute set.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Utility class for adding theme overlays to Contexts.
 */
public class ThemeOverlays {
  /**
   * Index 0 is android:theme and index 1 the overlay attribute; resolveThemeOverlay reads them by
   * these positions, so the order must stay.
   */
  private static final int[] themeAttrs =
      new int[] {android.R.attr.theme, com.example.fitapp.R.attr.theme};
  private static final int[] styleAttrs = new int[] {com.example.fitapp.R.attr.materialThemeOverlay};

  private ThemeOverlays() {}

  @StyleRes
  private static int resolveThemeOverlay(@NonNull Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
    int themeId = ta.getResourceId(0, 0);
    int themeOverlay = ta.getResourceId(1, 0);
    ta.recycle();

    // A resource id of 0 means absent, and an explicit android:theme wins; for example, theme 0
    // with overlay X gives X.
    return themeId == 0 ? themeOverlay : themeId;
  }

  @StyleRes
  private static int resolveStyleOverlay(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr,
      @StyleRes int defStyleRes) {
    TypedArray ta =
        context.obtainStyledAttributes(
            attrs,
            styleAttrs,
            defStyleAttr,
            defStyleRes);
    int styleId = ta.getResourceId(0, 0);
    ta.recycle();

    return styleId;
  }

  /**
   * Wraps the context with the style overlay resolved from the attrs and applies the theme
   * overlay on top, unless the context already uses that style.
   */
  @NonNull
  public static Context createThemedContext(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr,
      @StyleRes int defStyleRes) {
    int styleId = resolveStyleOverlay(context, attrs, defStyleAttr, defStyleRes);
    // A context that is already a ContextThemeWrapper with this exact theme id is returned as is,
    // so identical wrappers are not stacked.
    boolean needsWrap =
        styleId != 0
            && !(context instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) context).getThemeResId() == styleId);
    if (needsWrap) {
      ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, styleId);
      int themeOverlay = resolveThemeOverlay(context, attrs);
      if (themeOverlay != 0) {
        // With force set to true, the overlay's values replace those already set by styleId.
        contextThemeWrapper.getTheme().applyStyle(themeOverlay, true);
      }
      return contextThemeWrapper;
    }

    return context;
  }
}
