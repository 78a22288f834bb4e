/*
 * Shows a popup over a transparent window background with two images and a confirm text. The
 * subclass fills the images through bindImages, and tapping the confirm text closes the activity.
 */
package com.calvotro.clover_app.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_app.R;

public abstract class CSBaseRefreshInfoActivity extends Activity {
  public ImageView imageTop;
  public ImageView imageBottom;
  public TextView textConfirm;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cs_activity_refresh_info);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    imageTop = findViewById(R.id.image_top);
    imageBottom = findViewById(R.id.image_bottom);
    textConfirm = findViewById(R.id.text_confirm);
    // Runs after all three fields are assigned, so a subclass may use either its arguments or the
    // fields.
    bindImages(imageTop, imageBottom);

    textConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }

  public abstract void bindImages(ImageView imageTop, ImageView imageBottom);
}
