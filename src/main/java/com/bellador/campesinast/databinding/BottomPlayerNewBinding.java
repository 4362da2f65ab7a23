// Written as Android's view binding generates it from res/layout/bottom_player_new.xml.
package com.bellador.campesinast.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bellador.campesinast.R;

/**
 * Holds typed references to the views of the player's bottom panel, found once by id when bound,
 * so callers avoid repeated lookups; the tests reach the player's buttons, texts and podcast list
 * through it.
 */
public final class BottomPlayerNewBinding implements ViewBinding {
  /**
   * The panel's root view, the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonFacePlayerNew;

  @NonNull
  public final Button buttonInstaPlayerNew;

  @NonNull
  public final ImageView buttonPlayPausePlayer;

  @NonNull
  public final Button buttonTvPlayerNew;

  @NonNull
  public final Button buttonWebPlayerNew;

  @NonNull
  public final Button buttonWhatsPlayerNew;

  @NonNull
  public final Button buttonYouPlayerNew;

  @NonNull
  public final ImageView imageNextPlayer;

  @NonNull
  public final ImageView imagePrevPlayer;

  @NonNull
  public final ImageView imageTimerPlayer;

  @NonNull
  public final ImageView imageVolPlayer;

  @NonNull
  public final RecyclerView recyclerPodcastPlayerNew;

  @NonNull
  public final TextView textArtPlayerNew;

  @NonNull
  public final TextView textTitPlayerNew;

  /**
   * Each field is looked up in rootView by its R.id. The layout must hold a view of the declared
   * type under every one of these ids for the fields to be usable, since findViewById returns null
   * for an id it cannot find.
   */
  private BottomPlayerNewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.buttonFacePlayerNew = rootView.findViewById(R.id.buttonFacePlayerNew);
    this.buttonInstaPlayerNew = rootView.findViewById(R.id.buttonInstaPlayerNew);
    this.buttonPlayPausePlayer = rootView.findViewById(R.id.buttonPlayPausePlayer);
    this.buttonTvPlayerNew = rootView.findViewById(R.id.buttonTvPlayerNew);
    this.buttonWebPlayerNew = rootView.findViewById(R.id.buttonWebPlayerNew);
    this.buttonWhatsPlayerNew = rootView.findViewById(R.id.buttonWhatsPlayerNew);
    this.buttonYouPlayerNew = rootView.findViewById(R.id.buttonYouPlayerNew);
    // Next, previous, timer and volume are ImageViews rather than Buttons; the tests click them
    // with performClick all the same.
    this.imageNextPlayer = rootView.findViewById(R.id.imageNextPlayer);
    this.imagePrevPlayer = rootView.findViewById(R.id.imagePrevPlayer);
    this.imageTimerPlayer = rootView.findViewById(R.id.imageTimerPlayer);
    this.imageVolPlayer = rootView.findViewById(R.id.imageVolPlayer);
    // The list in which PlayerNewPodcastAdapter shows the podcasts of the stored radio id.
    this.recyclerPodcastPlayerNew = rootView.findViewById(R.id.recyclerPodcastPlayerNew);
    this.textArtPlayerNew = rootView.findViewById(R.id.textArtPlayerNew);
    this.textTitPlayerNew = rootView.findViewById(R.id.textTitPlayerNew);
  }

  /**
   * Returns the root that bind received, as ViewBinding requires.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast requires the given view to be the panel's root LinearLayout; any other view throws
   * ClassCastException. FragmentPlayerNewBinding.bind calls this with the included layout it finds
   * by id.
   */
  @NonNull
  public static BottomPlayerNewBinding bind(@NonNull View rootView) {
    return new BottomPlayerNewBinding((LinearLayout) rootView);
  }
}
