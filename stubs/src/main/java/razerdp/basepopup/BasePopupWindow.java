// Stand-in for the BasePopup library's BasePopupWindow (1.x API).
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A popup over android.widget.PopupWindow whose content comes from onCreatePopupView, with show/exit animations
 * played on initAnimaView.
 */
public abstract class BasePopupWindow {
	private final Activity context;
	private final View popupView;
	private final View animaView;
	private final PopupWindow popupWindow;
	private boolean exiting;

	public interface OnDismissListener extends PopupWindow.OnDismissListener {
	}

	public BasePopupWindow(Activity context) {
		this.context = context;
		popupView = onCreatePopupView();
		animaView = initAnimaView();
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		View dismissView = getClickToDismissView();
		if (dismissView != null) {
			dismissView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public abstract View onCreatePopupView();

	public abstract View initAnimaView();

	public abstract View getClickToDismissView();

	protected abstract Animation initShowAnimation();

	protected Animation initExitAnimation() {
		return null;
	}

	public View createPopupById(int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public View findViewById(int id) {
		return popupView.findViewById(id);
	}

	public View getPopupWindowView() {
		return popupView;
	}

	public Context getContext() {
		return context;
	}

	/** A popup that ignores the back key does not take focus, so the key goes to the Activity. */
	public void setBackPressEnable(boolean enable) {
		popupWindow.setFocusable(enable);
	}

	public void setDismissWhenTouchOuside(boolean dismiss) {
		popupWindow.setOutsideTouchable(dismiss);
	}

	public void setOnDismissListener(OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	/** Shows the popup just below the anchor. */
	public void showPopupWindow(View anchor) {
		popupWindow.showAsDropDown(anchor);
		Animation show = initShowAnimation();
		if (show != null && animaView != null) animaView.startAnimation(show);
	}

	public void dismiss() {
		Animation exit = initExitAnimation();
		if (exit == null || animaView == null) {
			popupWindow.dismiss();
			return;
		}
		if (exiting) return;
		exiting = true;
		exit.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				exiting = false;
				// Posted: a window cannot be removed while its view tree is drawing.
				popupView.post(new Runnable() {
					@Override
					public void run() {
						popupWindow.dismiss();
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		animaView.startAnimation(exit);
	}
}
