/*
 * Shows a QR code image taken from the application object. img_cover shows it at 400×400; tapping
 * it makes img_cover_big visible and loads a 1500×1500 version. Tapping the large image hides it
 * again.
 */
package org.misaza.whgl.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

public class WeiXinActivity extends Fragment {

  private YWDApplication app;

  private ImageView img_cover_big;
  private ImageView img_cover;

  @Nullable @Override public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_weixin_whgl, container, false);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The cast requires the application class to be YWDApplication, or it throws
    // ClassCastException.
    app = (YWDApplication) getActivity().getApplicationContext();

    img_cover_big = (ImageView) getView().findViewById(R.id.img_cover_big);
    img_cover_big.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Hides the large view and resets it to the no_pic placeholder until the next tap reloads
        // it.
        img_cover_big.setVisibility(View.GONE);
        img_cover_big.setImageResource(R.mipmap.no_pic);
      }
    });
    img_cover = (ImageView) getView().findViewById(R.id.img_cover);
    img_cover.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        img_cover_big.setVisibility(View.VISIBLE);
        YWDImage.Create(getActivity(), app.getWhgl_qrcode(), 1500, 1500,
            1, 80, true).into(img_cover_big);
      }
    });

    YWDImage.Create(getActivity(), app.getWhgl_qrcode(), 400, 400,
        1, 80, false).into(img_cover);
  }
}
