// Written as Android's view binding generates it from res/layout/fragment_player_new.xml.
package com.bellador.campesinast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.bellador.campesinast.R;
import com.gjiazhe.panoramaimageview.PanoramaImageView;

/**
 * Binds the player screen: its root FrameLayout, the panorama image, and the nested binding of the
 * bottom panel.
 */
public final class FragmentPlayerNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomPlayerNewBinding layoutPlayerNew;

  @NonNull
  public final PanoramaImageView panoramaImagePlayerNew;

  private FragmentPlayerNewBinding(@NonNull FrameLayout rootView,
      @NonNull BottomPlayerNewBinding layoutPlayerNew,
      @NonNull PanoramaImageView panoramaImagePlayerNew) {
    this.rootView = rootView;
    this.layoutPlayerNew = layoutPlayerNew;
    this.panoramaImagePlayerNew = panoramaImagePlayerNew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand, because inflating with attachment would
    // return the parent instead of this layout's own root, and bind needs that root. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_player_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerNewBinding bind(@NonNull View rootView) {
    // The bottom panel is bound through the include's id layoutPlayerNew, and that view must be a
    // LinearLayout for BottomPlayerNewBinding.bind to accept it.
    return new FragmentPlayerNewBinding((FrameLayout) rootView,
        BottomPlayerNewBinding.bind(rootView.findViewById(R.id.layoutPlayerNew)),
        rootView.findViewById(R.id.panoramaImagePlayerNew));
  }
}
