/*
 * Shows an offer's picture in a card with edit and delete icons. updateImage chooses the image
 * source and hides the delete icon whenever there is no custom picture to remove. Its child views
 * come in through the setters, and each getter throws a NullPointerException while its field is
 * unset. The three listener methods attach caller handlers to the card, the delete icon and the
 * edit icon; the view itself handles no clicks.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.mellaza.common.models.ImageUpdateWrapper;
import com.mellaza.common.models.TransportType;
import com.mellaza.common.models.offer.Offer;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OfferImageView extends LinearLayout {
	public OfferImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OfferImageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// Prefers a freshly picked bitmap, then the offer's stored image, then the transport icon.
	public void updateImage(@NotNull TransportType transportType, @Nullable Offer offer,
								  @Nullable ImageUpdateWrapper w) {
		// handled marks that a source has been applied, so each later block runs only if no
		// earlier one matched; exactly one of the four branches sets the image per call.
		boolean handled = false;
		if (w != null) {
			// A wrapper whose update flag is false resets to the transport icon even if it carries
			// a bitmap or the offer has a stored image.
			if (!w.getUpdate()) {
				this.getDeleteImageView().setVisibility(View.GONE);
				this.getOfferImageView().setImageDrawable(this.getContext().getDrawable(transportType.getIcon()));
				handled = true;
			}
		}

		if (!handled) {
			if (w != null) {
				Bitmap bitmap = w.getBitmap();
				if (bitmap != null) {
					getDeleteImageView().setVisibility(View.VISIBLE);
					// The picked bitmap is wrapped in a RoundedBitmapDrawable rather than set
					// directly, and the delete icon is shown.
					var drawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
					getOfferImageView().setImageDrawable(drawable);
					handled = true;
				}
			}
		}

		if (!handled) {
			if (offer != null) {
				// When the offer has no detail the load gets a null URL; the transport icon is the
				// placeholder for that case and while loading.
				Picasso.get().load(offer.getDetail() == null ? null : offer.getDetail().getPicassoImageUrl())
						.placeholder(transportType.getIcon())
						.into(getOfferImageView());
				// Delete is visible only when there is a stored URL, using the same null checks as
				// the load.
				getDeleteImageView().setVisibility(offer.getDetail() == null || offer.getDetail().getPicassoImageUrl() == null ? View.GONE : View.VISIBLE);
				handled = true;
			}
		}

		if (!handled) {
			// Reached when neither a wrapper bitmap nor an offer is available.
			getDeleteImageView().setVisibility(View.GONE);
			getOfferImageView().setImageDrawable(getContext().getDrawable(transportType.getIcon()));
		}
	}

	public void setOnOfferImageClickListener(@NotNull OnClickListener listener) {
		this.getOfferImageWrapper().setOnClickListener(listener);
	}

	public void setOnDeleteImageClickListener(@NotNull OnClickListener listener) {
		this.getDeleteImageView().setOnClickListener(listener);
	}

	public void setOnEditImageClickListener(@NotNull OnClickListener listener) {
		this.getEditImageView().setOnClickListener(listener);
	}

	public ImageView getOfferImageView() {
		ImageView imageView = this.offerImageView;
		if (imageView != null)
			return imageView;
		throw null;
	}

	public CardView getOfferImageWrapper() {
		CardView cardView = this.offerImageWrapper;
		if (cardView != null)
			return cardView;
		throw null;
	}

	protected CircleImageView getEditImageView() {
		CircleImageView circleImageView = this.editImageView;
		if (circleImageView != null)
			return circleImageView;
		throw null;
	}

	protected CircleImageView getDeleteImageView() {
		CircleImageView circleImageView = this.deleteImageView;
		if (circleImageView != null)
			return circleImageView;
		throw null;
	}

	public void setOfferImageView(ImageView imageView) {
		this.offerImageView = imageView;
	}

	public void setOfferImageWrapper(CardView cardView) {
		this.offerImageWrapper = cardView;
	}

	protected void setEditImageView(CircleImageView circleImageView) {
		this.editImageView = circleImageView;
	}

	protected void setDeleteImageView(CircleImageView circleImageView) {
		this.deleteImageView = circleImageView;
	}

	public ImageView offerImageView;
	public CardView offerImageWrapper;
	protected CircleImageView editImageView;
	protected CircleImageView deleteImageView;
}
