/*
 * Downloads a background image and a message image with Picasso, shows the message over the
 * background, and lets the user drag, pinch, fade, tint, stroke and shadow it before saving and
 * sharing. The two Picasso targets fill baseBitmap and messageBitmap, and whichever finishes
 * second makes updateLayout fit and center the message and call updatePreview. updatePreview
 * rebuilds the shown message bitmap through applyShadow, which reads effect settings from
 * PreferenceUtil and the colors picked in onColorPicked. onTouch edits imageMatrix within limits
 * from computeBounds and the fitted scale range. The send menu runs SaveImageTask, which captures
 * view state on the UI thread, writes the result through ImageUtil in the background, then shares
 * the file.
 */
package com.calridex.android.ojeebu.watermark;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;
import com.calridex.android.ojeebu.watermark.adapter.ColorAdapter;
import com.calridex.android.ojeebu.watermark.utils.ImageUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The activity is its own touch listener for topView and the pick listener for all three color
 * adapters; each adapter reports a type number that onColorPicked uses to choose which color to
 * set.
 */
public class WatermarkActivity extends BaseActivity implements View.OnTouchListener, ColorAdapter.ColorPickListener {
    private static final String TAG = WatermarkActivity.class.getSimpleName();

    /**
     * messageBitmap is kept as downloaded; every preview is rebuilt from it, so effects never
     * stack on an earlier preview.
     */
    private Bitmap baseBitmap, messageBitmap;
    private String backgroundUrl, messageUrl;
    private int screenHeight, screenWidth, textColor;
    /**
     * fileName holds the last path segment of the most recent non-null URL passed to loadImage,
     * and SaveImageTask may rewrite it with a postfix.
     */
    private String text, fileName = null;
    private ImageView baseView, topView;
    /**
     * Replaced in SaveImageTask.onPreExecute before each save.
     */
    private int sampleSize = 1;
    /**
     * imageMatrix maps messageBitmap onto topView; savedMatrix is a snapshot taken when a gesture
     * starts, so each move is applied to the start state instead of piling up.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private String outputPath, previewPath;
    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a pinch; being static, it is shared by every
     * instance of the activity.
     */
    private static int touchMode;
    private Matrix baseMatrix = new Matrix();
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private float pinchStartDistance;
    /**
     * These defaults only hold until updateLayout replaces them with values fitted to the two
     * images.
     */
    private float minScale = 0.1f;
    private float maxScale = 2f;

    /**
     * Pixel inset used to shrink the fitting box, to set the message's start height and to pad the
     * drag limits.
     */
    private final int margin = 20;
    private float currentScale = 1f;
    /**
     * Filled from baseView in SaveImageTask.onPreExecute and handed to ImageUtil with the
     * matrices.
     */
    int[] imagePosition = null;

    /**
     * Floor for the message alpha; lower seek bar values are raised to this.
     */
    private final int minAlpha = 50;
    /**
     * One paint reused by every applyShadow call; its color filter is replaced on each call, so no
     * tint carries over.
     */
    private Paint overlayPaint = new Paint();

    private RecyclerView colorRecycler, strokeColorRecycler, shadowColorRecycler;
    private ColorAdapter colorAdapter;
    private View transformPanel;
    private View strokePanel;
    private View shadowPanel;
    private ImageView transformButton;
    private ImageView strokeButton;
    private ImageView shadowButton;

    private SeekBar strokeWidthSeek;
    private TextView strokeWidthText;
    private CheckBox strokeCheck;

    private SeekBar alphaSeek;
    private CheckBox shadowCheck;
    private SeekBar shadowRadiusSeek;
    private TextView shadowRadiusText;
    private SeekBar shadowOffsetXSeek;
    private TextView shadowOffsetXText;
    private SeekBar shadowOffsetYSeek;
    private TextView shadowOffsetYText;
    /**
     * Both stay 0 until a color is picked; applyShadow treats a shadowColor of 0 as no shadow.
     */
    private int strokeColor;
    private int shadowColor;
    private int fontSize;
    private int alpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.messages);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark);

        // Each extra is optional; a missing one leaves its field null or 0, and a textColor of 0
        // means the message is drawn untinted.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("backgroundUrl"))
                backgroundUrl = intent.getStringExtra("backgroundUrl");

            if (intent.hasExtra("messageUrl"))
                messageUrl = intent.getStringExtra("messageUrl");

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would end onCreate here.
            if (intent.hasExtra("color"))
                textColor = Color.parseColor(intent.getStringExtra("color"));

            if (intent.hasExtra("text"))
                text = intent.getStringExtra("text");
        }

        // The display size drives the initial fit in updateLayout.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        // initViews must run before the listeners below, as it looks up every view they use; it
        // also restores seek bar values before listeners exist, so restoring neither rewrites
        // preferences nor redraws.
        initViews();

        // Setting a click listener makes each panel clickable, so taps on a panel are consumed by
        // it rather than reaching views beneath.
        transformPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        strokePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        shadowPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // initViews hid all panels; the transform panel is the one shown at start.
        transformPanel.setVisibility(View.VISIBLE);
        transformButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transformPanel.setVisibility(View.VISIBLE);
                strokePanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
            }
        });

        // The stroke button toggles its panel; on opening, the checkbox is reloaded from
        // preferences so the panel matches what applyShadow will read.
        strokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strokePanel.getVisibility() == View.VISIBLE) {
                    strokePanel.setVisibility(View.GONE);
                } else {
                    strokeCheck.setChecked(PreferenceUtil.getEnableStroke());
                    setStrokeVisible(strokeCheck.isChecked());
                    strokePanel.setVisibility(View.VISIBLE);
                }
                transformPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
            }
        });

        // This opens the shadow controls whether or not the shadow checkbox is ticked.
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShadowVisible(true);
                shadowPanel.setVisibility(View.VISIBLE);
                transformPanel.setVisibility(View.GONE);
                strokePanel.setVisibility(View.GONE);
            }
        });

        // The choice is saved first because applyShadow reads it from preferences, not from the
        // checkbox.
        strokeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setEnableStroke(isChecked);
                setStrokeVisible(isChecked);
                updatePreview();
            }
        });

        alphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A progress of 30 gives an alpha of 50, while 120 stays 120.
                alpha = progress > minAlpha ? progress : minAlpha;
                topView.setImageAlpha(alpha);
                PreferenceUtil.setAlpha(alpha);
                topView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setEnableShadow(isChecked);
                setShadowVisible(isChecked);
                // Stepping the bar up and back down makes onProgressChanged run again, reapplying
                // alpha to topView; the second call reads the alpha field the first call just
                // updated.
                alphaSeek.setProgress(alpha + 1);
                alphaSeek.setProgress(alpha - 1);
                updatePreview();
            }
        });

        // Each effect seek bar stores its value and redraws, as applyShadow takes these values
        // from preferences.
        strokeWidthSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtil.setStrokeWidth(progress);
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        fontSize = PreferenceUtil.getFontSize();
        shadowRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtil.setShadowRadius(progress);
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowOffsetXSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtil.setShadowXOffset(progress);
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowOffsetYSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PreferenceUtil.setShadowYOffset(progress);
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Three horizontal color lists; the adapter numbers 1, 2 and 3 become the type in
        // onColorPicked for text, stroke and shadow color.
        colorRecycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(mLayoutManager);

        colorAdapter = new ColorAdapter(1);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setColorPickListener(this);

        strokeColorRecycler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        strokeColorRecycler.setLayoutManager(mLayoutManager);

        ColorAdapter strokeColorAdapter = new ColorAdapter(2);
        strokeColorRecycler.setAdapter(strokeColorAdapter);
        strokeColorAdapter.setColorPickListener(this);

        shadowColorRecycler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shadowColorRecycler.setLayoutManager(mLayoutManager);

        ColorAdapter shadowColorAdapter = new ColorAdapter(3);
        shadowColorRecycler.setAdapter(shadowColorAdapter);
        shadowColorAdapter.setColorPickListener(this);

        // Loading starts last, after all views and listeners are set, because the targets write to
        // the image views and call updateLayout.
        loadImage(backgroundUrl, true);
        loadImage(messageUrl, false);
    }

    private void initViews() {
        transformButton = (ImageView) findViewById(R.id.btnTransform);
        strokeButton = (ImageView) findViewById(R.id.btnStroke);
        shadowButton = (ImageView) findViewById(R.id.btnShadow);
        shadowCheck = (CheckBox) findViewById(R.id.chkEnableShadow);
        strokeCheck = (CheckBox) findViewById(R.id.chkEnableStroke);
        shadowCheck.setTypeface(App.romanTypeface);
        shadowOffsetXSeek = (SeekBar) findViewById(R.id.seekOffsetX);
        shadowOffsetYSeek = (SeekBar) findViewById(R.id.seekOffsetY);
        strokeWidthSeek = (SeekBar) findViewById(R.id.seekWidth);
        shadowRadiusSeek = (SeekBar) findViewById(R.id.seekRadius);
        shadowRadiusText = (TextView) findViewById(R.id.txtShadowRadius);
        shadowOffsetXText = (TextView) findViewById(R.id.txtShadowOffsetX);
        shadowOffsetYText = (TextView) findViewById(R.id.txtShadowOffsetY);
        strokeWidthText = (TextView) findViewById(R.id.txtStrokeWidth);
        transformPanel = findViewById(R.id.panelTransform);
        strokePanel = findViewById(R.id.panelStroke);
        shadowPanel = findViewById(R.id.panelShadow);
        baseView = (ImageView) findViewById(R.id.imgBase);
        topView = (ImageView) findViewById(R.id.imgTop);
        topView.setOnTouchListener(this);
        alphaSeek = (SeekBar) findViewById(R.id.seekAlpha);
        ((TextView) findViewById(R.id.txtAlpha)).setTypeface(App.romanTypeface);

        strokeWidthSeek.setProgress(PreferenceUtil.getStrokeWidth());
        shadowRadiusSeek.setProgress(PreferenceUtil.getShadowRadius());
        shadowOffsetXSeek.setProgress(PreferenceUtil.getShadowXOffset());
        shadowOffsetYSeek.setProgress(PreferenceUtil.getShadowYOffset());

        alpha = 255;
        PreferenceUtil.setAlpha(alpha);
        alphaSeek.setProgress(alpha);

        colorRecycler = (RecyclerView) findViewById(R.id.recColor);
        strokeColorRecycler = (RecyclerView) findViewById(R.id.recColorStroke);
        shadowColorRecycler = (RecyclerView) findViewById(R.id.recColorShadow);

        strokePanel.setVisibility(View.GONE);
        transformPanel.setVisibility(View.GONE);
        shadowPanel.setVisibility(View.GONE);
    }

    private void updateLayout() {
        // Nothing can be fitted until both downloads have arrived; whichever target finishes
        // second does the layout.
        if (baseBitmap == null || messageBitmap == null) {
            return;
        }
        float scaleFactor;
        // In portrait the background is fitted to the screen width, otherwise to the screen
        // height.
        if (screenHeight > screenWidth) {
            scaleFactor = (float) screenWidth / baseBitmap.getWidth();
        } else {
            scaleFactor = (float) screenHeight / baseBitmap.getHeight();
        }
        int bubbleWidth = messageBitmap.getWidth();
        int bubbleHeight = messageBitmap.getHeight();

        // Example: a 1080x1920 portrait screen and a 1080x1350 background give scaleFactor 1, so
        // the fitting box is 1060x1330.
        int baseWidth = (int) ((baseBitmap.getWidth() - margin) * scaleFactor);
        int baseHeight = (int) ((baseBitmap.getHeight() - margin) * scaleFactor);

        // This continues that example with a 500x400 bubble. The bubble fits the base's width
        // first, so maxScale is 1060/500 = 2.12, minScale is 1.696 and the start scale is 1.908.
        maxScale = fitScale(baseWidth, baseHeight, bubbleWidth, bubbleHeight);
        minScale = maxScale * 0.8f;
        float initialScale = maxScale * 0.9f;
        // This centers the scaled bubble horizontally. In the example, (1080 - 500*1.908)/2 = 63.
        float translationX = (screenWidth - (bubbleWidth * initialScale)) / 2;
        // Scaling about the origin before translating keeps the offset in screen pixels; posting
        // the translation first would scale it too. The vertical offset is 20*5/2 = 50 in integer
        // math.
        imageMatrix.postScale(initialScale, initialScale, 0, 0);
        imageMatrix.postTranslate(translationX, margin * 5 / 2);
        topView.setImageMatrix(imageMatrix);
        updatePreview();
    }

    /**
     * The shadow blur, x offset and y offset are the ones the shadow seek bars store in
     * preferences.
     */
    private void updatePreview() {
        // A fresh bitmap is made from the untouched messageBitmap on every control change, at the
        // same size as the source.
        if (messageBitmap != null) {
            Bitmap newBitmap = applyShadow(messageBitmap, messageBitmap.getHeight(), messageBitmap.getWidth(),
                    PreferenceUtil.getShadowRadius(), PreferenceUtil.getShadowXOffset(), PreferenceUtil.getShadowYOffset());
            topView.setImageBitmap(newBitmap);
            topView.invalidate();
        }
    }

    /**
     * This returns a new ARGB bitmap of newWidth x newHeight. It holds an optional blurred shadow
     * and an optional stroke with the bitmap drawn over them, tinted by textColor when that is set.
     */
    public Bitmap applyShadow(Bitmap bitmap,
                                     int newHeight, int newWidth,
                                     int blurRadius, float offsetX, float offsetY) {
        // Layers go onto this canvas from back to front: shadow, then stroke, then the message
        // itself.
        Bitmap shadowBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas shadowCanvas = new Canvas(shadowBitmap);
        // Matrix to transform original bitmap
        Matrix offsetMatrix = new Matrix();
        RectF bitmapRectangle = new RectF(0.f, 0.f, bitmap.getWidth(), bitmap.getHeight());

        // A shadow is drawn when it is enabled in preferences and a non-zero shadow color is
        // picked.
        if (PreferenceUtil.getEnableShadow() && shadowColor != 0) {
            // Alpha mask of the part of the offset copy not covered by the original
            Bitmap maskBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ALPHA_8);
            // The image is shrunk into a box smaller by the offset so the shifted copy still fits.
            // Example: a 500x400 bitmap with offset 10,10 fits a 490x390 box at scale 0.975,
            // giving 487.5x390 placed 1.25 pixels in from the left.
            offsetMatrix.setRectToRect(bitmapRectangle,
                    new RectF(0f, 0f, newWidth - offsetX,
                            newHeight - offsetY),
                    Matrix.ScaleToFit.CENTER);

            // The shadow copy uses the same fit plus the shift, so it lands offsetX, offsetY
            // beyond the fitted original.
            Matrix shadowMatrix = new Matrix(offsetMatrix);
            shadowMatrix.postTranslate(offsetX, offsetY);

            Canvas maskCanvas = new Canvas(maskBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(shadowColor);

            maskCanvas.drawBitmap(bitmap, offsetMatrix, paint);

            // SRC_OUT keeps the new draw only where the mask is still empty and clears pixels
            // where both copies overlap, leaving just the shifted copy minus the original.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            maskCanvas.drawBitmap(bitmap, shadowMatrix, paint);

            BlurMaskFilter filter;
            filter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);

            // reset drops the SRC_OUT mode; the paint color matters because an ALPHA_8 bitmap is
            // drawn in the paint's color, here shadowColor, softened by the blur.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(shadowColor);
            paint.setMaskFilter(filter);
            paint.setFilterBitmap(true);
            shadowCanvas.drawBitmap(maskBitmap, 0, 0, paint);

            // The mask is not used after being drawn, so its pixels are released at once.
            maskBitmap.recycle();
        }

        // The stroke is the bitmap's shape in strokeColor, drawn shifted all round out to the
        // stroke width.
        if (PreferenceUtil.getEnableStroke()) {
            // SRC_IN keeps the bitmap's alpha and replaces its colors with strokeColor. Copies go
            // in 16 directions 22.5 degrees apart for each radius from 1 to the stroke width, so a
            // width of 3 draws 48 copies; a width of 0 draws none.
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColorFilter(new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.SRC_IN));
            for (int r = 1; r <= PreferenceUtil.getStrokeWidth(); r++) {
                for (int i = 0; i < 16; i++) {
                    double angle = Math.PI * i / 8;
                    shadowCanvas.drawBitmap(bitmap, (float) (r * Math.cos(angle)), (float) (r * Math.sin(angle)), strokePaint);
                }
            }
        }

        // With a text color the message's opaque pixels take that color; it is drawn last at the
        // identity matrix, over the stroke at its own position.
        if (textColor != 0) {
            ColorFilter filter = new PorterDuffColorFilter(textColor,
                    PorterDuff.Mode.SRC_IN);

            overlayPaint.setColorFilter(filter);
        } else {
            overlayPaint.setColorFilter(new ColorFilter());
        }
        shadowCanvas.drawBitmap(bitmap, new Matrix(), overlayPaint);

        return shadowBitmap;
    }

    /**
     * Shows or hides the stroke width label, bar and color list together.
     */
    private void setStrokeVisible(boolean value) {
        if (value) {
            strokeWidthText.setVisibility(View.VISIBLE);
            strokeWidthSeek.setVisibility(View.VISIBLE);
            strokeColorRecycler.setVisibility(View.VISIBLE);
        } else {
            strokeWidthText.setVisibility(View.GONE);
            strokeWidthSeek.setVisibility(View.GONE);
            strokeColorRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * The radius label and bar are set GONE in both branches, so only the offsets and the color
     * list change visibility.
     */
    private void setShadowVisible(boolean value) {
        if (value) {
            shadowRadiusText.setVisibility(View.GONE);
            shadowOffsetXText.setVisibility(View.VISIBLE);
            shadowOffsetYText.setVisibility(View.VISIBLE);
            shadowColorRecycler.setVisibility(View.VISIBLE);
            shadowRadiusSeek.setVisibility(View.GONE);
            shadowOffsetXSeek.setVisibility(View.VISIBLE);
            shadowOffsetYSeek.setVisibility(View.VISIBLE);
        } else {
            shadowRadiusText.setVisibility(View.GONE);
            shadowOffsetXText.setVisibility(View.GONE);
            shadowOffsetYText.setVisibility(View.GONE);
            shadowColorRecycler.setVisibility(View.GONE);
            shadowRadiusSeek.setVisibility(View.GONE);
            shadowOffsetXSeek.setVisibility(View.GONE);
            shadowOffsetYSeek.setVisibility(View.GONE);
        }
    }

    @Override
    public void onColorPicked(int colorPaint, int type) {
        // -1 is ignored; 0 is stored as is and clears that color, and any other value is treated
        // as a color resource id and resolved through getResources.
        if (colorPaint == -1)
            return;

        // Types 1, 2 and 3 match the adapters built in onCreate for text, stroke and shadow color.
        switch (type) {
            case 1:
                if (colorPaint == 0) {
                    textColor = colorPaint;
                } else {
                    textColor = getResources().getColor(colorPaint);
                }
                break;
            case 2:
                if (colorPaint == 0) {
                    strokeColor = colorPaint;
                } else {
                    strokeColor = getResources().getColor(colorPaint);
                }
                break;
            case 3:
                if (colorPaint == 0) {
                    shadowColor = colorPaint;
                } else {
                    shadowColor = getResources().getColor(colorPaint);
                }
                break;

            default:
                break;
        }
        updatePreview();
    }

    private void shareImage(String path) {
        // Sends the saved file through a chooser as a JPEG; if the file is not there, the path is
        // shown in a toast instead.
        File file = new File(path);

        if (file.exists()) {
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            intentShareFile.setType("image/jpeg");
            // The stream is passed as a plain file URI built from the path.
            intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(intentShareFile, "Share Product via:"));
        } else {
            Toast.makeText(getApplicationContext(), "File not found " + path, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picasso holds only a weak reference to a Target, so keeping each one in a field stops it
     * from being collected while its load runs.
     */
    Target saveTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            File file = new File(outputPath);
            FileOutputStream ostream;
            try {
                // The downloaded background is written as a JPEG at quality 90 to outputPath, the
                // file SaveImageTask later reads; an IOException is only logged, and the bitmap is
                // still shown.
                file.createNewFile();
                ostream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
                ostream.flush();
                ostream.close();
            } catch (IOException e) {
                Log.e("IOException", e.getLocalizedMessage());
            }
            // The bitmap is shown and updateLayout runs, which lays out only if the message image
            // has also arrived.
            baseBitmap = bitmap;
            baseView.setImageBitmap(baseBitmap);
            baseView.invalidate();
            updateLayout();
        }

        @Override
        public void onPrepareLoad(Drawable errorDrawable) {

        }

        @Override
        public void onBitmapFailed(Drawable placeHolderDrawable) {
        }
    };

    Target previewTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The message bitmap is shown unmodified at once; updateLayout then replaces it with
            // the styled preview once both images are present.
            messageBitmap = bitmap;
            if (messageBitmap != null)
                topView.setImageBitmap(messageBitmap);
            updateLayout();
        }

        @Override
        public void onPrepareLoad(Drawable errorDrawable) {

        }

        @Override
        public void onBitmapFailed(Drawable placeHolderDrawable) {
        }
    };

    public void loadImage(String url, boolean isBackground) {
        // A URL ending in "/img/rose.jpg" gives "rose.jpg"; a null URL leaves fileName as it was.
        // Since onCreate loads the message second, fileName ends up as the message image's name
        // when messageUrl is set.
        if (url != null)
            fileName = url.substring(url.lastIndexOf(File.separator) + 1);

        // outputPath is where saveTarget writes the background, and SaveImageTask reads its size
        // from there.
        if (isBackground) {
            outputPath = QuranUtils.getBackgroundsPath() + fileName;
        } else {
            previewPath = QuranUtils.getBackgroundsPath() + fileName;
        }
        // The flag picks which target receives the bitmap, and so which field it fills.
        Picasso.with(getApplicationContext()).load(url).into(isBackground ? saveTarget : previewTarget);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_watermark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the send item starts a save, but true is returned for every item.
        if (id == R.id.action_send) {
            new SaveImageTask().execute();
        }
        return true;
    }

    /**
     * These limits are translation deltas measured from where a drag started, not absolute
     * positions.
     */
    float xLimitLow = 0, yLimitLow = 0, xLimitHigh = 0, yLimitHigh = 0;

    // Computes the translation limits that keep the message image inside the base image
    private void computeBounds() {
        if (messageBitmap == null || baseBitmap == null) {
            return;
        }

        final float p[] = new float[9];
        imageMatrix.getValues(p);

        // Example from the start layout: x 63 and y 50 give xLimitLow -43 and yLimitLow -30, so
        // the message can move 43 pixels left and 30 up.
        float x = p[Matrix.MTRANS_X];
        float y = p[Matrix.MTRANS_Y];

        xLimitLow = -x + margin;
        yLimitLow = -y + margin;

        // The square root of scaleX squared plus skewY squared gives the scale size from the
        // matrix values.
        float smallerZoomRatio = (float) Math.sqrt(p[Matrix.MSCALE_X] * p[Matrix.MSCALE_X] + p[Matrix.MSKEW_Y] * p[Matrix.MSKEW_Y]);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Continuing the example: 1080 - (63 + 500*1.908 + 20) = 43, so the message can move 43
        // pixels right, symmetric with the left limit.
        xLimitHigh = screenWidth - (x + messageBitmap.getWidth() * smallerZoomRatio + margin);
        baseMatrix = baseView.getImageMatrix();
        baseMatrix.getValues(p);
        float zoomRatio = (float) Math.sqrt(p[Matrix.MSCALE_X] * p[Matrix.MSCALE_X] + p[Matrix.MSKEW_Y] * p[Matrix.MSKEW_Y]);

        // The bottom limit comes from the background's height as drawn in baseView, found from
        // baseView's own matrix scale.
        yLimitHigh = baseBitmap.getHeight() * zoomRatio - (y + messageBitmap.getHeight() * smallerZoomRatio + margin);
        Log.i(TAG, "xLimitHigh" + xLimitHigh + " yLimitHigh = " + yLimitHigh);
    }

    private boolean clampTranslation(float tx, float ty) {
        final float p[] = new float[9];
        imageMatrix.getValues(p);

        float x = p[Matrix.MTRANS_X];
        float y = p[Matrix.MTRANS_Y];

        boolean outOfBounds = false;

        // Example: a drag of -100 with xLimitLow -43 is cut to -43, stopping the message 20 pixels
        // from the left screen edge.
        if (tx < xLimitLow) {
            tx = xLimitLow;
            outOfBounds = true;
        }

        if (tx > xLimitHigh) {
            tx = xLimitHigh;
            outOfBounds = true;
        }

        if (ty < yLimitLow) {
            ty = yLimitLow;
            outOfBounds = true;
        }

        if (ty > yLimitHigh) {
            ty = yLimitHigh;
            outOfBounds = true;
        }

        imageMatrix.postTranslate(tx, ty);
        return outOfBounds;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // Masking drops the pointer index so multi-touch actions match the cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchStartDistance = spacing(event);
                // A pinch starts only when the two fingers are over 10 pixels apart, avoiding a
                // near-zero start distance in the scale ratio.
                if (pinchStartDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    midPoint(midPoint, event);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; a finger that stays down does not resume
                // dragging until a new ACTION_DOWN.
                touchMode = 0;
                break;

            case MotionEvent.ACTION_DOWN:
                // Limits are recomputed on each touch down, from the matrix as it stands at that
                // moment.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                computeBounds();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) // movement mode
                {
                    // Resetting to the snapshot and applying the total move from the start point
                    // keeps the drag exact and clamped against limits taken at the start.
                    imageMatrix.set(savedMatrix);
                    float moveX = event.getX() - startPoint.x;
                    float moveY = event.getY() - startPoint.y;
                    clampTranslation(moveX, moveY);
                } else if (touchMode == 2) {
                    float newPinchDistance = spacing(event);
                    if (newPinchDistance > 10f) {
                        imageMatrix.set(savedMatrix);
                        // Example: a current scale of 1.908 and fingers spread 1.2 times give
                        // 2.29, above maxScale 2.12, so scale becomes 2.12 / 1.908 = 1.111 and the
                        // message lands exactly at the limit.
                        float scale = (newPinchDistance / pinchStartDistance);

                        final float p[] = new float[9];
                        imageMatrix.getValues(p);
                        currentScale = (float) Math.sqrt(p[Matrix.MSCALE_X] * p[Matrix.MSCALE_X] + p[Matrix.MSKEW_Y] * p[Matrix.MSKEW_Y]);
                        Log.i(TAG, "currentScale = " + currentScale);
                        float totalScale = currentScale * scale;
                        if (totalScale > maxScale) {
                            scale = maxScale / currentScale;
                        } else if (totalScale < minScale) {
                            scale = minScale / currentScale;
                        }
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        // Returning true consumes every event, so topView keeps receiving the rest of the gesture.
        view.setImageMatrix(imageMatrix);
        return true;
    }

    private float spacing(MotionEvent event) {
        // Distance between the first two pointers; it is only reached for pointer-down and pinch
        // moves, when two pointers are down.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * The largest scale at which the whole image being fitted lies inside the box.
     */
    private float fitScale(float width, float height, float fitWidth, float fitHeight) {
        return Math.min(width / fitWidth, height / fitHeight);
    }

    /**
     * Saving runs in three stages: onPreExecute reads view state on the UI thread, doInBackground
     * builds the name and calls ImageUtil, and onPostExecute shares the file or explains the
     * failure.
     */
    private class SaveImageTask extends AsyncTask<Void, String, Boolean> {
        private ProgressDialog progressDialog = null;
        private String savedFileName = null;

        @Override
        protected Boolean doInBackground(Void... params) {
            // The target folder from preferences is the prefix of the saved path.
            savedFileName = "" + PreferenceUtil.getTargetFolder();
            String postfix = PreferenceUtil.getTargetPostfix();
            boolean saved = true;
            if (postfix != null && postfix.length() > 0 && fileName != null) {
                // Example: fileName "rose.jpg" with postfix "_wm" becomes "rose_wm.jpg"; a later
                // save leaves it alone because the name already ends with the postfix. A name
                // without a dot is left unchanged.
                int extIndex = fileName.lastIndexOf(".");
                if (extIndex != -1) {
                    String nameOnly = fileName.substring(0, extIndex);
                    if (nameOnly != null && (!nameOnly.endsWith(postfix))) {
                        String extension = fileName.substring(extIndex + 1);
                        fileName = nameOnly + postfix + "." + extension;
                    }
                }
            }
            if (fileName != null) {
                savedFileName += fileName;
                if (baseBitmap != null && messageBitmap != null) {
                    // The sample size, base matrix and image position used here were captured in
                    // onPreExecute; the call's result is not checked, so saved stays true whenever
                    // both bitmaps exist.
                    ImageUtil.saveWatermarkedImage(savedFileName, outputPath, sampleSize, baseMatrix, imageMatrix, imagePosition,
                            messageBitmap, textColor, shadowColor, strokeColor);
                } else {
                    saved = false;
                }
            } else {
                saved = false;
            }
            return saved;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog can be cancelled with back but not by touching outside; cancelling it
            // cancels the task, and onCancelled then dismisses it.
            progressDialog = new ProgressDialog(WatermarkActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Processing ...");
            progressDialog.setMessage("Please wait while saving image ...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    SaveImageTask.this.cancel(true);
                }
            });
            progressDialog.show();
            // inJustDecodeBounds reads only the stored background's size, without decoding its
            // pixels, to pick a sample size for baseView's size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(outputPath, options);

            sampleSize = ImageUtil.calculateInSampleSize(options, baseView.getWidth(), baseView.getHeight());
            // View state is read here because views belong to the UI thread; doInBackground uses
            // these saved values.
            baseMatrix = baseView.getImageMatrix();
            imagePosition = ImageUtil.getImagePosition(baseView, true);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // A successful save is shared; otherwise a toast appears only when an image has
                // not arrived yet.
                if (savedFileName != null && saved) {
                    shareImage(savedFileName);
                } else {
                    if (messageBitmap == null || baseBitmap == null) {
                        Toast.makeText(WatermarkActivity.this, R.string.please_wait_while_images_download, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
