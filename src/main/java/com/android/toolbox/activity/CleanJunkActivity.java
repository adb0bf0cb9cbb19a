/*
 * Deletes selected kinds of files under external storage when the clean button is tapped. The
 * click shows a non-cancelable progress dialog and waits 2 s on the main thread. It then walks the
 * storage tree on an AsyncTask with cleanDirectory; onPostExecute dismisses the dialog and opens
 * SuccessCleanActivity. Each deletion rule has its own boolean preference key, and deleteFile
 * removes a file only when that key is true, so the stored choices decide what is deleted.
 */
package com.android.toolbox.activity;

import app.data.prefs.PreferenceHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;

import com.alltoolbox.cleaner.R;
import com.android.toolbox.util.ThemeHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CleanJunkActivity extends AppCompatActivity {

    private Button cleanButton;
    private ImageView backButton;
    /**
     * Shared between the click handler that creates the dialog and onPostExecute, which dismisses
     * it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.onSet(this);
        setContentView(R.layout.activity_clean_junk);
        initViews();
    }

    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void initViews() {

        cleanButton = (Button) findViewById(R.id.btnClean);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("Cleanning...");
                // The 2 s delay lets the dialog appear first; the walk itself then runs on a worker
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                cleanDirectory(Environment.getExternalStorageDirectory());
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                startActivity(new Intent(getApplicationContext(), SuccessCleanActivity.class));
                            }
                        }.execute();
                    }
                }, 2000);

            }
        });

        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Recurses depth-first through dir and tests every regular file against each rule in turn. A
     * file may match several rules; a later deleteFile call on a file that is already gone only
     * gets false back from File.delete.
     */
    private void cleanDirectory(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable paths and non-directories, and those are skipped.
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    if (file.isDirectory()) {
                        cleanDirectory(file);
                    } else {
                        String fileType = getExtension(file.getName());

                        switch (fileType) {
                            case "apk":
                                deleteFile("deleteAPK", file);
                                break;
                            default:
                                break;
                        }

                        // Path rules test the lower-cased parent path, so they also match files
                        // nested at any depth below such a folder; for example,
                        // .../Android/data/x/cache/a.tmp matches /android/data.
                        if (dir.toString().toLowerCase().contains(".recyclebin")) {
                            deleteFile("deleteRecyclebin", file);
                        }

                        if (dir.toString().toLowerCase().contains("/0/download")) {
                            deleteFile("deleteDownload", file);
                        }

                        if (dir.toString().toLowerCase().contains("/android/data")) {
                            deleteFile("deleteCache", file);
                        }

                        // Files larger than 100 MB
                        if ((file.length() / 1048576.000) > 100) {
                            switch (fileType) {
                                case "apk":
                                    deleteFile("deleteBigFile", file);
                                    break;
                                case "zip":
                                    deleteFile("deleteBigFile", file);
                                    break;
                                case "rar":
                                    deleteFile("deleteBigFile", file);
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                }

            }
        }

    }


    /**
     * Deletes the file only when the preference under key is true. An unset key reads as false, so
     * nothing is deleted until a rule is turned on.
     */
    public void deleteFile(String key, File file) {

        if (PreferenceHelper.with(getApplicationContext())
                .readBoolean(key, false)) {
            file.delete();
        }
    }

    /**
     * URL-encodes the name first so characters not valid in a URL don't stop MimeTypeMap from
     * finding the extension, and turns the '+' for spaces into %20. It returns an empty string
     * when no extension is found, which the switches in cleanDirectory treat as no match.
     */
    public String getExtension(String url) {
        try {
            url = URLEncoder.encode(url, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException ignored) {
        }
        return MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
    }


}
