/*
 * Holds the views of one slider page: the player, the still image and the back, save, delete,
 * share and send buttons, each looked up by ID from the root in the constructor. The binding
 * applies nothing itself, so the page wires these views directly.
 */
package app.downloaded.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import cn.jzvd.JZVideoPlayerStandard;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of row_layout_video_slider (a VideoSliderFragment page). */
public class RowLayoutVideoSliderBinding extends ViewDataBinding {
    public final JZVideoPlayerStandard exoPlayerView;
    public final View backButton;
    /**
     * The save button and the slider image are typed ImageView, so their drawables can be set
     * without a cast; the other buttons are plain views.
     */
    public final ImageView ibSaveItem;
    public final View ibDeleteItem;
    public final View ibShareItem;
    public final View ibWhatsappItem;
    public final ImageView ivSliderImage;

    public RowLayoutVideoSliderBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        exoPlayerView = root.findViewById(R.id.exo_player_view);
        backButton = root.findViewById(R.id.back_button);
        ibSaveItem = root.findViewById(R.id.ib_save_item);
        ibDeleteItem = root.findViewById(R.id.ib_delete_item);
        ibShareItem = root.findViewById(R.id.ib_share_item);
        ibWhatsappItem = root.findViewById(R.id.ib_whatsapp_item);
        ivSliderImage = root.findViewById(R.id.iv_slider_image);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    /**
     * Refuses every variable ID.
     */
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
