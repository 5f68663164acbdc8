/*
 * Lists the photos saved in the DCIM "Color Splash" folder as a three-column grid, rebuilt on
 * every resume, and lets the user open one in ShareActivity or long-press to select several and
 * delete them. The activity owns arrayListGallery and the inner GalleryRecycler and its holders
 * read and change it in place, so selection lives in each ModelGallery's selected flag while the
 * adapter's multiSelect flag tells whether taps select or open. The delete and select-all icons
 * are shown only while selection mode is on. Interstitial ads from the Utills statics may be shown
 * when the screen opens and before some photo opens.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Model.ModelGallery;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utills;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Grid screen of saved creations; item taps are handled inside the adapter's holders, and the
 * delete and select-all icons go through onClick below.
 */
public class MyCreatedPhotos extends AppCompatActivity implements AdapterView.OnItemClickListener {

    GridLayoutManager gridLayoutManager = null;
    /**
     * Backing list shared with the adapter, which reads this field directly; loadFromGallery swaps
     * in a new list on each resume.
     */
    ArrayList<ModelGallery> arrayListGallery = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Raw names from the folder listing, sorted newest-name-first; kept between loads so
     * onItemClick can index into it.
     */
    private String[] FileNames = null;
    TextView txtNoPhotos;
    GalleryRecycler galleryAdapter;
    ImageView menuDelete, menu_multi;
    /**
     * Counts item taps to pace interstitials: 0 means the next photo open may show one, and it
     * wraps after 3.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When online, the first loaded interstitial is shown on entry, preferring
        // interstitial_pre1 over interstitial_pre2; clearing intentclass means no follow-up screen
        // is tied to this ad.
        if (Utills.isOnline(MyCreatedPhotos.this)) {
            Utills.intentclass = null;
            if (Utills.interstitial_pre1 != null && Utills.interstitial_pre1.isLoaded()) {
                Utills.interstitial_pre1.show();
            } else {
                if (Utills.interstitial_pre2 != null && Utills.interstitial_pre2.isLoaded()) {
                    Utills.interstitial_pre2.show();
                }
            }
        }

        count = 0;
        setContentView(R.layout.activity_created_photos);

        LinearLayout ll = findViewById(R.id.fbnative);
        Utills.showGoogleNativeAds(MyCreatedPhotos.this,ll);

        // Reset so a fresh screen starts scrolled to the top; item taps later overwrite it.
        Utils.clickPos = 0;
        recyclerView = findViewById(R.id.recyclerView);
        txtNoPhotos = findViewById(R.id.txtNoPhotos);
        menuDelete = findViewById(R.id.menu_delete);
        menu_multi = findViewById(R.id.menu_multi);
        menuDelete.setVisibility(View.GONE);
        menu_multi.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The grid manager replaces the linear one set just above, so three columns are what take
        // effect.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFromGallery();
    }

    /**
     * Rebuilds the list from disk on every resume, so files added or removed elsewhere show up and
     * selection flags start cleared.
     */
    private void loadFromGallery() {
        arrayListGallery = new ArrayList<>();
        Utils.showProgressDialog(MyCreatedPhotos.this);
        File files = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Color Splash");
        if (files.exists()) {
            FileNames = files.list();
        }
        // FileNames is assigned only when the folder exists, and an empty folder yields a
        // zero-length array. In that case the empty-state text shows and the grid is emptied.
        if (FileNames != null) {
            txtNoPhotos.setVisibility(FileNames.length > 0 ? View.GONE : View.VISIBLE);
            if (FileNames.length > 0) {
                // Reverse natural string order, so for example "img_20.jpg" comes before
                // "img_10.jpg".
                Arrays.sort(FileNames, Collections.reverseOrder());
                // Restores the scroll to the last tapped photo, e.g. after returning from
                // ShareActivity having tapped item 7, the grid scrolls back to 7.
                gridLayoutManager.scrollToPosition(Utils.clickPos);
                for (String FileName : FileNames) {
                    // A ".temp" entry in the folder is never shown, in any letter case.
                    if (!FileName.equalsIgnoreCase(".temp"))
                    {
                        arrayListGallery.add(new ModelGallery(FileName, false));
                    }
                }
                // A new adapter is made for each load, so any previous selection mode ends here.
                galleryAdapter = new GalleryRecycler(MyCreatedPhotos.this, arrayListGallery);
                recyclerView.setAdapter(galleryAdapter);

                Utils.hideProgressDialog();
            } else if (galleryAdapter != null) {
                galleryAdapter.notifyDataSetChanged();
            }
        } else {
            txtNoPhotos.setVisibility(View.VISIBLE);
        }
        Utils.hideProgressDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the names array kept from the last load, so the position maps to the same
        // reverse-sorted order the grid was built from.
        if (FileNames.length <= 0) {
            return;
        }
        Intent iGallery = new Intent(MyCreatedPhotos.this, ShareActivity.class);
        iGallery.putExtra("uri", FileNames[position]);
        startActivity(iGallery);
    }

    @Override
    public void onBackPressed() {
        // With an adapter present, back only leaves when nothing is selected; if any item is
        // selected it clears the selection and hides the two icons instead. getData always returns
        // a list, so its size is the selected count.
        try {
            if (galleryAdapter != null) {
                if (galleryAdapter.getData() != null) {
                    if (galleryAdapter.getData().size() > 0) {
                        galleryAdapter.deselectAll();
                        menu_multi.setVisibility(View.GONE);
                        menuDelete.setVisibility(View.GONE);
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * After a file is deleted, asks the media scanner about its path and removes the entry it
     * reports from the content resolver, so the system gallery stops listing it.
     */
    private void refreshAndroidGallery(final Context context, File fileName) {
        MediaScannerConnection.scanFile(context, new String[]{fileName.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        try {
                            context.getContentResolver().delete(uri, null, null);

                        } catch (Exception e) {
                            // Fallback when deleting by the scanner's Uri throws: retries with the
                            // file path parsed as a Uri.
                            try {
                                context.getContentResolver().delete(Uri.parse(path), null, null);

                            } catch (Exception e2) {
                                e2.printStackTrace();

                            }
                            e.printStackTrace();

                        }
                    }
                });
    }


    /**
     * Dispatches taps on the back, delete and select-all views by their id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.menu_delete:
                // The dialog only appears when the grid has items; with nothing selected,
                // confirming deletes nothing.
                if (arrayListGallery.size() > 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    // set title
                    alertDialogBuilder.setTitle("Confirmation");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Are you want to delete this creation ?")
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Selected items are gathered first and removed after
                                            // the loop, since removing from arrayListGallery while
                                            // iterating it with for-each would throw
                                            // ConcurrentModificationException.
                                            ArrayList<ModelGallery> data = new ArrayList<>();
                                            for (ModelGallery modelGallery : arrayListGallery) {
                                                if (modelGallery.isSelected()) {
                                                    // The file is rebuilt from the folder and the stored
                                                    // name, the same way the adapter loads thumbnails.
                                                    File fileWithinMyDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                                            "Color Splash/" + modelGallery.getFilePath());
                                                    fileWithinMyDir.delete();
                                                    data.add(modelGallery);
                                                    refreshAndroidGallery(MyCreatedPhotos.this, fileWithinMyDir);
                                                }
                                            }
                                            // The list is changed in place, so the adapter, which
                                            // reads this same field, sees the removals once
                                            // notified below.
                                            arrayListGallery.removeAll(data);
                                            // Nothing is selected any more, so selection mode ends.
                                            galleryAdapter.multiSelect = false;
                                            menuDelete.setVisibility(View.GONE);
                                            menu_multi.setVisibility(View.GONE);
                                            if (arrayListGallery.size() == 0) {
                                                txtNoPhotos.setVisibility(View.VISIBLE);
                                            }
                                            arg0.cancel();
                                            galleryAdapter.notifyDataSetChanged();
                                            Toast.makeText(MyCreatedPhotos.this, "Photo Deleted From Gallery.", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                break;

            case R.id.menu_multi:
                // getData counts selected items; if all are selected this toggles everything off,
                // otherwise selects all, e.g. 2 of 5 selected selects all 5, 5 of 5 clears them.
                if (galleryAdapter.getData().size() == arrayListGallery.size()) {
                    galleryAdapter.deselectAll();
                    menuDelete.setVisibility(View.GONE);
                    menu_multi.setVisibility(View.GONE);
                } else {
                    galleryAdapter.selectAll();
                    menuDelete.setVisibility(View.VISIBLE);
                    menu_multi.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Adapter over the activity's arrayListGallery; holders toggle selection in place and call
     * back into the activity's icons, count and Utils.clickPos.
     */
    public class GalleryRecycler extends RecyclerView.Adapter<GalleryRecycler.MyViewHolder> {
        private LayoutInflater inflater = null;
        int size = 0;
        private Activity activity;
        /**
         * True while taps toggle selection instead of opening a photo; set by a long press,
         * cleared when the last item is deselected or by deselectAll and after a delete.
         */
        public boolean multiSelect = false;

        public GalleryRecycler(Activity activity, ArrayList<ModelGallery> arrayListGallery2) {
            this.activity = activity;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.list_gallary, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            ModelGallery modelGallery = arrayListGallery.get(position);
            File fileWithinMyDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "Color Splash/" + modelGallery.getFilePath());
            // Loads the thumbnail from the saved file; both listener callbacks hide the spinner
            // and return false so Glide still applies its own result or error handling to the
            // image.
            Glide.with(MyCreatedPhotos.this)
                    .load(fileWithinMyDir)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.image);
            // Selection is drawn from the model each bind, so recycled holders show the right
            // overlay and half-faded image.
            if (modelGallery.isSelected()) {
                holder.imgSelection.setVisibility(View.VISIBLE);
                holder.image.setAlpha(0.5f);
            } else {
                holder.imgSelection.setVisibility(View.GONE);
                holder.image.setAlpha(1f);
            }

            // A long press turns on selection mode and then fires the holder's click listener,
            // which now sees multiSelect true and toggles the pressed item into the selection at
            // once.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    multiSelect = true;
                    v.performClick();
                    menuDelete.setVisibility(View.VISIBLE);
                    menu_multi.setVisibility(View.VISIBLE);
                    return true;
                }
            });

            System.gc();
        }

        /**
         * Size comes from the shared list, so removals done by the activity apply after
         * notifyDataSetChanged.
         */
        @Override
        public int getItemCount() {
            return arrayListGallery.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds one grid cell; its click listener is set once here and reads the current position
         * via getAdapterPosition at tap time.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image, imgSelection;
            SpinKitView progressBar;

            MyViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imgSaved);
                imgSelection = itemView.findViewById(R.id.imgSelection);
                progressBar = itemView.findViewById(R.id.progressBar);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In selection mode a tap flips the item's flag and updates this cell's
                        // overlay directly, without notifying the adapter.
                        if (multiSelect) {
                            if (arrayListGallery.get(getAdapterPosition()).isSelected()) {
                                arrayListGallery.get(getAdapterPosition()).setSelected(false);
                                imgSelection.setVisibility(View.GONE);
                                image.setAlpha(1f);
                            } else {
                                arrayListGallery.get(getAdapterPosition()).setSelected(true);
                                imgSelection.setVisibility(View.VISIBLE);
                                image.setAlpha(0.5f);
                            }

                            // Deselecting the last selected item ends selection mode and hides the
                            // icons; otherwise both icons stay shown.
                            if (getData().size() == 0) {
                                multiSelect = false;
                                menuDelete.setVisibility(View.GONE);
                                menu_multi.setVisibility(View.GONE);
                            } else {
                                multiSelect = true;
                                menuDelete.setVisibility(View.VISIBLE);
                                menu_multi.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Outside selection mode a tap opens the photo: the position is saved
                            // in Utils.clickPos so loadFromGallery can scroll back to it on
                            // return.
                            imgSelection.setVisibility(View.GONE);
                            image.setAlpha(1f);
                            int pos = getAdapterPosition();
                            Utils.clickPos = getAdapterPosition();
                            if (arrayListGallery.size() <= 0) {
                                return;
                            }
                            Intent iGallery = new Intent(activity, ShareActivity.class);
                            File fileWithinMyDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                    "Color Splash/" + arrayListGallery.get(pos).getFilePath());
                            // ShareActivity gets the full absolute path of the saved file under
                            // the "savedImagePath" extra.
                            iGallery.putExtra("savedImagePath", fileWithinMyDir.toString());
                            // an interstitial is offered on every third opened photo
                            if (count == 3) {
                                count = 0;
                            }
                            // Trace: count 0 tries an ad, then taps at 1 and 2 open directly, and
                            // at 3 it wraps to 0 and tries again.
                            if (count == 0) {
                                if (Utills.isOnline(activity)) {
                                    Utills.intentclass = null;
                                    // While an interstitial shows, the intent is left in
                                    // Utills.intent instead of being started here; each branch
                                    // that starts the activity directly clears Utills.intent
                                    // first.
                                    Utills.intent = iGallery;
                                    if (Utills.interstitial_pre1 != null && Utills.interstitial_pre1.isLoaded()) {
                                        Utills.interstitial_pre1.show();
                                    } else {
                                        if (Utills.interstitial_pre2 != null && Utills.interstitial_pre2.isLoaded()) {
                                            Utills.interstitial_pre2.show();
                                        } else {
                                            Utills.intent = null;
                                            activity.startActivity(iGallery);
                                        }
                                    }
                                } else {
                                    Utills.intent = null;
                                    activity.startActivity(iGallery);
                                }
                            } else {
                                Utills.intent = null;
                                activity.startActivity(iGallery);
                            }
                        }

                        // Runs for every tap, including taps that only toggle selection, so those
                        // also advance the ad count.
                        count = count + 1;

                    }
                });

            }
        }

        /**
         * Returns a new list of the selected items' file names; it is empty when nothing is
         * selected, and callers use its size as the selected count.
         */
        public ArrayList<String> getData() {
            ArrayList<String> data = new ArrayList<>();

            for (int i = 0; i < arrayListGallery.size(); i++) {
                if (arrayListGallery.get(i).isSelected())
                    data.add(arrayListGallery.get(i).getFilePath());
            }

            return data;
        }

        /**
         * Marks every item selected and redraws, leaving multiSelect as it is; the caller shows
         * the icons.
         */
        public void selectAll() {
            for (int i = 0; i < arrayListGallery.size(); i++) {
                arrayListGallery.get(i).setSelected(true);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears every flag and ends selection mode; the caller hides the icons.
         */
        public void deselectAll() {
            multiSelect = false;
            for (int i = 0; i < arrayListGallery.size(); i++) {
                arrayListGallery.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }
    }
}
