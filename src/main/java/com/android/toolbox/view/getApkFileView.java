/*
 * Compound view that inflates a cleaning summary layout, waits two seconds, then walks external
 * storage on a worker thread, sorting files into apk, large, recycle-bin, download and app-data
 * groups and summing their sizes. When the walk finishes, a runnable on the view's thread fills
 * the count and size labels, hides empty sections, and stores in preferences whether anything is
 * left to clean. Each group's checkbox mirrors a boolean preference: its start state is read from
 * preferences and every click writes the new state back. The list and size fields are shared by
 * the background walk and the display runnable, which reads them only after the walk has returned.
 */
package com.android.toolbox.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.model.FileEntry;
import app.data.prefs.PreferenceHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getApkFileView extends RelativeLayout {
    /**
     * Every file whose extension is apk; each entry is built from the name, the byte length as
     * text, the absolute path twice and an empty string.
     */
    ArrayList<FileEntry> apkFiles = new ArrayList<>();
    ArrayList<FileEntry> recycleBinFiles = new ArrayList<>();
    ArrayList<FileEntry> downloadFiles = new ArrayList<>();
    /**
     * Directories that listed with zero entries, built from name and path plus three empty
     * strings.
     */
    ArrayList<FileEntry> emptyFolders = new ArrayList<>();
    /**
     * Only apk, zip and rar files above 100 MB land here.
     */
    ArrayList<FileEntry> largeFiles = new ArrayList<>();

    /**
     * These sizes are in megabytes (bytes divided by 1048576), all except cacheSize, which holds
     * raw bytes.
     */
    double apkSize = 0;
    double recycleBinSize = 0;
    double cacheSize = 0;
    double largeFileSize = 0;
    double downloadSize = 0;
    /**
     * Megabytes of every file that joined at least one group, each file added once; shown
     * unformatted, so it can print many decimal digits.
     */
    double totalSize = 0;

    View rootView;
    private LayoutInflater inflater;
    private TextView countText, totalText, descCleanText, apkCountText, emptyFolderCountText, cacheSizeText,
            recycleBinCountText, largeFileText, downloadCountText, fileCountText;
    private LinearLayout infoLayout, cacheLayout, recycleBinLayout, recycleBinsLayout, downloadLayout, nothingLayout, largeFileLayout, apkLayout, loadLayout;
    private CheckBox apkCheck, recycleBinCheck, emptyFolderCheck, downloadCheck, cacheCheck, largeFileCheck;
    /**
     * Bound to the looper of the thread that builds the view; it carries the delayed scan start
     * and is cleared on detach.
     */
    Handler handler = new Handler();
    Context context;
    /**
     * Unlike the other two constructors, this one does not call init, so no layout is inflated and
     * no scan is scheduled.
     */
    public getApkFileView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public getApkFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(attrs);
    }

    public getApkFileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(attrs);
    }

    /**
     * Finds all child views, sets the font and schedules the scan; a second call would inflate
     * again and start a scan that appends to the same lists, doubling counts.
     */
    public void init(AttributeSet attrs) {
        // With attachToRoot true the layout's children join this view and the view itself is
        // returned, so the lookups below search those children.
        rootView = inflater.inflate(R.layout.layout_apkfileview, this, true);
        apkCountText = rootView.findViewById(R.id.tvCountApk);

        infoLayout = (LinearLayout) rootView.findViewById(R.id.layout_info);
        cacheLayout = (LinearLayout) rootView.findViewById(R.id.layout_cache);
        recycleBinLayout = (LinearLayout) rootView.findViewById(R.id.layout_recyclebin);
        recycleBinsLayout = (LinearLayout) rootView.findViewById(R.id.layout_recyclebins);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.layout_download);
        nothingLayout = (LinearLayout) rootView.findViewById(R.id.layout_nothing);
        largeFileLayout = (LinearLayout) rootView.findViewById(R.id.layout_largefile);
        apkLayout = (LinearLayout) rootView.findViewById(R.id.layout_apkfile);
        loadLayout = (LinearLayout) rootView.findViewById(R.id.layout_load);


        emptyFolderCountText = rootView.findViewById(R.id.tvCountEmptyFolder);
        cacheSizeText = rootView.findViewById(R.id.tvCacheSize);
        recycleBinCountText = rootView.findViewById(R.id.tvCountRecyclebin);
        largeFileText = rootView.findViewById(R.id.tvLargefile);
        downloadCountText = rootView.findViewById(R.id.tvCountDownload);
        fileCountText = rootView.findViewById(R.id.tvCountFile);

        countText = rootView.findViewById(R.id.tvCount);
        totalText = rootView.findViewById(R.id.tvTotal);
        descCleanText = rootView.findViewById(R.id.tvdesclean);
        apkCheck = rootView.findViewById(R.id.cbAPKFile);
        recycleBinCheck = rootView.findViewById(R.id.cbRecyclebin);
        largeFileCheck = rootView.findViewById(R.id.cbLargefile);
        downloadCheck = rootView.findViewById(R.id.cbDownload);
        cacheCheck = rootView.findViewById(R.id.cbCache);
        emptyFolderCheck = rootView.findViewById(R.id.cbEmptyFolder);


        // The asset font is applied only to the total and description labels.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/utm.TTF");
        totalText.setTypeface(typeface);
        descCleanText.setTypeface(typeface);

        // 2000 ms after init an AsyncTask walks the storage on a worker thread; this runnable then
        // makes all view updates on the thread that created the view, hiding loadLayout first.
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                // The loading layout is hidden even when storage is not mounted.
                loadLayout.setVisibility(GONE);


                // Same mount check as the worker; when storage is absent the labels keep their
                // layout text, but the checkboxes below are still restored and wired.
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state) ||
                        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                    // Zero and one both take the singular, giving for example "0 file, 0.00 MB to
                    // clean".
                    if (apkFiles.size() <= 1) {
                        apkCountText.setText(String.valueOf(apkFiles.size()) + " file, " + String.format("%.2f", apkSize) + " MB to clean");
                    } else {
                        apkCountText.setText(String.valueOf(apkFiles.size()) + " files, " + String.format("%.2f", apkSize) + " MB to clean");
                    }

                    // When nothing is large, the label keeps its layout text; the wording is
                    // always singular.
                    if (largeFiles.size() > 0) {
                        largeFileText.setText(String.valueOf(largeFiles.size()) + " file, " + String.format("%.2f", largeFileSize) + " MB to clean");
                    }


                    if (emptyFolders.size() <= 1) {
                        emptyFolderCountText.setText(String.valueOf(emptyFolders.size()) + " folder");
                    } else {
                        emptyFolderCountText.setText(String.valueOf(emptyFolders.size()) + " folders");
                    }


                    // The recycle bin label always uses the plural "files", even for one file.
                    if (recycleBinFiles.size() > 0) {
                        recycleBinCountText.setText(String.valueOf(recycleBinFiles.size()) + " files, " + String.format("%.2f", recycleBinSize) + " MB to clean");
                    }

                    // cacheSize is in bytes here; the MB branch divides by 1024*1024, so 5242880
                    // shows "5.00 MB", and the KB branch by 1024.
                    if (cacheSize > 0) {
                        if (cacheSize >= 1024 * 1024) {
                            cacheSizeText.setText(String.format("%.2f", (cacheSize / (1024 * 1024))) + " MB ");
                        } else {
                            cacheSizeText.setText(String.format("%.2f", cacheSize / 1024)+" KB");
                        }
                    } else {
                        cacheLayout.setVisibility(GONE);
                    }
                    // The empty notice needs all four sizes at zero and the "hascallog" flag
                    // unset; large files and empty folders are not checked, so a scan finding only
                    // empty folders still shows it and stores "isclean" as false.
                    if (cacheSize == 0 && downloadSize == 0 && apkSize == 0 && recycleBinSize == 0 && PreferenceHelper.with(getContext()).readBoolean("hascallog", false) == false) {
                        nothingLayout.setVisibility(VISIBLE);
                        PreferenceHelper.with(context).writeBoolean("isclean", false);

                    } else {
                        PreferenceHelper.with(context).writeBoolean("isclean", true);

                    }

                    // Download label is only set when at least one download file was found.
                    if (downloadFiles.size() > 0) {
                        downloadCountText.setText(String.valueOf(downloadFiles.size()) + " files, " + String.format("%.2f", downloadSize) + " MB to clean");
                    }
                    // The combined count adds recycle bin and download files.
                    if (downloadFiles.size() > 0 || recycleBinFiles.size() > 0) {
                        // With 2 recycle-bin files of 1.5 MB and 3 downloads of 4 MB this reads "5
                        // files, 5.50 MB to clean".
                        fileCountText.setText(String.valueOf(recycleBinFiles.size() + downloadFiles.size()) + " files, " + String.format("%.2f", recycleBinSize + downloadSize) + " MB to clean");
                    }

                    // Section holding both sub-groups disappears only when both are empty.
                    if (downloadFiles.size() == 0 && recycleBinFiles.size() == 0) {
                        recycleBinsLayout.setVisibility(GONE);
                    }

                    totalText.setText(String.valueOf(totalSize));
                    // The count adds empty folders but the size is apk megabytes alone; 3 apks of
                    // 4.5 MB plus 2 folders reads "5 items, 4.50 MB to clean".
                    countText.setText(String.valueOf(apkFiles.size() + emptyFolders.size()) + " items, " + String.format("%.2f", apkSize) + " MB to clean");
                    // Hidden only when apk, empty-folder and large lists are all empty; otherwise
                    // the apk row gets its click handler.
                    if (apkFiles.size() == 0 && emptyFolders.size() == 0 && largeFiles.size() == 0) {
                        infoLayout.setVisibility(GONE);
                    } else {
                        // Builds a JSON array of the apk entries with name, path, size and status,
                        // read from the list at click time.
                        apkLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                JSONArray array = new JSONArray();
                                for (int i = 0; i < apkFiles.size(); i++) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("name", apkFiles.get(i).getName());
                                        object.put("path", apkFiles.get(i).getPath());
                                        object.put("size", apkFiles.get(i).getSize());
                                        System.out.println("sizeeee " + apkFiles.get(i).getSize());
                                        object.put("status", apkFiles.get(i).getStatus());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    array.put(object);
                                }

                            }
                        });

                    }
                }

                // Each checkbox starts from its stored flag, false when never written; this runs
                // whether or not storage was mounted.
                if (PreferenceHelper.with(context).readBoolean("deleteAPK", false) == true) {
                    apkCheck.setChecked(true);
                } else {
                    apkCheck.setChecked(false);
                }
                if (PreferenceHelper.with(context).readBoolean("deleteCache", false) == true) {
                    cacheCheck.setChecked(true);
                } else {
                    cacheCheck.setChecked(false);
                }
                if (PreferenceHelper.with(context).readBoolean("deleteEmptyfolder", false) == true) {
                    emptyFolderCheck.setChecked(true);
                } else {
                    emptyFolderCheck.setChecked(false);
                }
                if (PreferenceHelper.with(context).readBoolean("deleteRecyclebin", false) == true) {
                    recycleBinCheck.setChecked(true);

                } else {
                    recycleBinCheck.setChecked(false);
                }
                if (PreferenceHelper.with(context).readBoolean("deleteDownload", false) == true) {
                    downloadCheck.setChecked(true);

                } else {
                    downloadCheck.setChecked(false);
                }
                if (PreferenceHelper.with(context).readBoolean("deleteBigFile", false) == true) {
                    largeFileCheck.setChecked(true);

                } else {
                    largeFileCheck.setChecked(false);
                }

                // A checkbox toggles before its click listener runs, so isChecked here is already
                // the new state that gets stored.
                largeFileCheck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (largeFileCheck.isChecked()) {
                            PreferenceHelper.with(context).writeBoolean("deleteBigFile", true);
                        } else {
                            PreferenceHelper.with(context).writeBoolean("deleteBigFile", false);
                        }
                    }
                });
                // Same pattern: the download checkbox stores its new state under "deleteDownload".
                downloadCheck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (downloadCheck.isChecked()) {
                            PreferenceHelper.with(context).writeBoolean("deleteDownload", true);
                        } else {
                            PreferenceHelper.with(context).writeBoolean("deleteDownload", false);
                        }
                    }
                });
                // Empty-folder checkbox writes "deleteEmptyfolder".
                emptyFolderCheck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emptyFolderCheck.isChecked()) {
                            PreferenceHelper.with(context).writeBoolean("deleteEmptyfolder", true);
                        } else {
                            PreferenceHelper.with(context).writeBoolean("deleteEmptyfolder", false);
                        }
                    }
                });
                // Cache checkbox writes "deleteCache".
                cacheCheck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cacheCheck.isChecked()) {
                            PreferenceHelper.with(context).writeBoolean("deleteCache", true);
                        } else {
                            PreferenceHelper.with(context).writeBoolean("deleteCache", false);
                        }
                    }
                });
                // Apk checkbox writes "deleteAPK".
                apkCheck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (apkCheck.isChecked()) {
                            PreferenceHelper.with(context).writeBoolean("deleteAPK", true);
                        } else {
                            PreferenceHelper.with(context).writeBoolean("deleteAPK", false);
                        }
                    }
                });
                // Recycle-bin checkbox writes "deleteRecyclebin".
                recycleBinCheck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recycleBinCheck.isChecked()) {
                            PreferenceHelper.with(context).writeBoolean("deleteRecyclebin", true);
                        } else {
                            PreferenceHelper.with(context).writeBoolean("deleteRecyclebin", false);
                        }
                    }
                });

                // Same JSON shape as the apk row, but status is always the empty string.
                downloadLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSONArray array = new JSONArray();
                        for (int i = 0; i < downloadFiles.size(); i++) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", downloadFiles.get(i).getName());
                                object.put("path", downloadFiles.get(i).getPath());
                                object.put("size", downloadFiles.get(i).getSize());
                                object.put("status", "");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            array.put(object);
                        }
                    }
                });

                // Recycle-bin row serialises its entries the same way, with empty status.
                recycleBinLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSONArray array = new JSONArray();
                        for (int i = 0; i < recycleBinFiles.size(); i++) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", recycleBinFiles.get(i).getName());
                                object.put("path", recycleBinFiles.get(i).getPath());
                                object.put("size", recycleBinFiles.get(i).getSize());
                                object.put("status", "");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            array.put(object);
                        }
                    }
                });

                // Large-file row serialises its entries the same way, with empty status.
                largeFileLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSONArray array = new JSONArray();
                        for (int i = 0; i < largeFiles.size(); i++) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", largeFiles.get(i).getName());
                                object.put("path", largeFiles.get(i).getPath());
                                object.put("size", largeFiles.get(i).getSize());
                                object.put("status", "");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            array.put(object);
                        }
                    }
                });
            }
        };
        // After 2000 ms the worker is started from this handler's thread, so onPostExecute, and
        // with it show, runs back on that thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // The mount state is read again on the worker, since it can change during
                        // the delay; when unmounted, show still runs with empty lists.
                        String state = Environment.getExternalStorageState();
                        if (Environment.MEDIA_MOUNTED.equals(state) ||
                                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                            // The walk starts at the root of primary external storage and fills
                            // the fields as a side effect.
                            scanDirectory(Environment.getExternalStorageDirectory());
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        show.run();
                    }
                }.execute();
            }
        }, 2000);

    }

    /**
     * Drops the scan still waiting to start when the screen holding this view goes away.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Recursive walk that appends to the lists and adds to the size fields without resetting them,
     * so a second scan would count every file twice. One file can land in several categories: a
     * 150 MB apk inside Download is counted as apk, large and download, and once in totalSize.
     */
    private void scanDirectory(File directory) {
        // listFiles returns null when the path cannot be listed or is not a directory.
        File[] listFiles = directory.listFiles();
        // A readable directory with zero entries is recorded in emptyFolders; a null listing
        // (unreadable) matches neither branch and is not recorded.
        if (listFiles != null && listFiles.length == 0) {
            emptyFolders.add(new FileEntry(directory.getName(), directory.getAbsolutePath(), "", "",""));
        } else if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                // Defensive guard; the loop skips null elements.
                if (file != null) {
                    if (file.isDirectory()) {
                        scanDirectory(file);
                    } else {
                        // Lowercased and taken from the URL-encoded name; a name with no extension
                        // gives an empty string that matches no case below.
                        String fileExtension = getExtension(file.getName());
                        // What the categories held before this file, so that a file in several
                        // of them joins totalSize once.
                        int listed = apkFiles.size() + largeFiles.size() + recycleBinFiles.size() + downloadFiles.size();
                        double cached = cacheSize;

                        // Only apk adds to the apk group; every other extension passes through to
                        // the later checks.
                        switch (fileExtension) {
                            case "apk":
                                apkFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                                apkSize += (double)file.length()/(1024*1024);
                                break;
                        }
                        // files over 100 MB count as large files
                        if ((double)file.length()/(1024*1024) > 100) {
                            switch (fileExtension) {
                                case "apk":
                                    largeFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                                    largeFileSize += (double)file.length()/(1024*1024);
                                    break;

                                case "zip":
                                    largeFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                                    largeFileSize += (double)file.length()/(1024*1024);
                                    break;
                                case "rar":
                                    largeFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                                    largeFileSize += (double)file.length()/(1024*1024);
                                    break;
                            }
                        }

                        // Substring test on the parent path, so files in any subfolder below a
                        // ".recyclebin" directory count too.
                        if (directory.toString().toLowerCase().contains(".recyclebin")) {
                            recycleBinFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                            recycleBinSize += (double) file.length() / (1024 * 1024);
                        }
                        // Matches a folder path such as /storage/emulated/0/Download and
                        // everything beneath it; other storage users do not match.
                        if (directory.toString().toLowerCase().contains("/0/download")) {
                            downloadFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                            downloadSize += (double) file.length() / (1024 * 1024);
                        }

                        // The trailing slash means files sitting directly in Android/data are
                        // skipped, because the parent path has no trailing slash; only files in
                        // its subfolders add their byte length.
                        if(directory.toString().toLowerCase().contains("android/data/")) {
                            System.out.println(directory.getAbsolutePath());
                            cacheSize+=(double) file.length();
                        }
                        // A .txt file outside every group leaves both counts unchanged and adds
                        // nothing; a 150 MB apk in Download raises the count by three but adds 150
                        // MB once.
                        if (listed < apkFiles.size() + largeFiles.size() + recycleBinFiles.size() + downloadFiles.size() || cached < cacheSize) {
                            totalSize += (double) file.length() / (1024 * 1024);
                        }
                    }
                }
            }
        }
    }

    /**
     * Encoding first lets names with spaces or characters such as '#' and '?' yield an extension:
     * "my app.apk" becomes "my%20app.apk", giving "apk".
     */
    public String getExtension(String filename) {
        String encoded = filename;
        try {
            // URLEncoder turns spaces into '+', which is swapped for "%20" so the result looks
            // like an encoded URL path.
            encoded = URLEncoder.encode(filename, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported; falls back to the raw name
        }
        // Lowercasing lets "SETUP.APK" match the "apk" case.
        return MimeTypeMap.getFileExtensionFromUrl(encoded).toLowerCase();
    }
}
