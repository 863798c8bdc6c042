/*
 * Gives the video detail screen typed access to its player, title and stat texts, related-video
 * list, save and share buttons, download progress widgets, banner ad and no-internet panel. The
 * constructor looks each view up once by id. The no-internet panel is wrapped in its own
 * LayoutNoInternetBinding built from the layout_try_again view, so its retry button is reached as
 * layoutNoInternet.tryAgainButton. No binding variables exist, so the data-binding hooks do
 * nothing.
 */
package com.alberio.clip.videos.punjabiclipvideos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import punjabi.video.status.statusvideo.memes.videostatus.download.video.clip.pubjabistatusvideo.R;

/** Binding of activity_fsvideo_detail. */
public class FsvideoDetailBinding extends ViewDataBinding {
    public final PlayerView playerView;
    public final ImageView imgBack;
    public final TextView tvTitle;
    public final TextView tvVideoDuration;
    public final TextView tvVideoSize;
    public final TextView tvVideoViews;
    public final RecyclerView rvRelatedVideos;
    public final ImageView btnSave;
    public final View btnWhatsapp;
    public final View btnFb;
    public final View btnHike;
    public final View btnInsta;
    public final View ivReportVideo;
    public final View btnMessenger;
    public final View btnShare;
    public final View btnDownloadCancel;
    public final LayoutNoInternetBinding layoutNoInternet;
    public final View layoutButtons;
    public final View layoutProgress;
    public final ProgressBar pbDownload;
    public final View progressVideoDetail;
    public final AdView adView;

    public FsvideoDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Typed fields such as PlayerView, ProgressBar or AdView are cast on assignment, so a view
        // of another class under that id makes this constructor throw ClassCastException.
        playerView = root.findViewById(R.id.player_view);
        imgBack = root.findViewById(R.id.img_back);
        tvTitle = root.findViewById(R.id.tv_title);
        tvVideoDuration = root.findViewById(R.id.tv_video_duration);
        tvVideoSize = root.findViewById(R.id.tv_video_size);
        tvVideoViews = root.findViewById(R.id.tv_video_views);
        rvRelatedVideos = root.findViewById(R.id.rv_related_videos);
        btnSave = root.findViewById(R.id.btn_save);
        btnWhatsapp = root.findViewById(R.id.btn_whatsapp);
        btnFb = root.findViewById(R.id.btn_fb);
        btnHike = root.findViewById(R.id.btn_hike);
        btnInsta = root.findViewById(R.id.btn_insta);
        ivReportVideo = root.findViewById(R.id.iv_report_video);
        btnMessenger = root.findViewById(R.id.btn_messenger);
        btnShare = root.findViewById(R.id.btn_share);
        btnDownloadCancel = root.findViewById(R.id.btn_download_cancel);
        // If layout_try_again is absent, the lookup yields null and the nested constructor's own
        // findViewById throws NullPointerException, so this layout must contain that view.
        layoutNoInternet = new LayoutNoInternetBinding(root.findViewById(R.id.layout_try_again));
        layoutButtons = root.findViewById(R.id.layout_buttons);
        layoutProgress = root.findViewById(R.id.layout_progress);
        pbDownload = root.findViewById(R.id.pb_download);
        progressVideoDetail = root.findViewById(R.id.progress_video_detail);
        adView = root.findViewById(R.id.ad_view);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() {}
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
}
