package com.calvotro.daysmatter.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A photo's effect info with the crop the crop screen chose (a @Parcelize CropStatus) goes through
 * a Parcel, as the crop screen's result and the editor's model do: the chosen proportion, its
 * private ratio, the offsets and the rotation come back; a proportion of "none" reads as ratio 0.01.
 */
@RunWith(RobolectricTestRunner.class)
public class CropStatusParcelTest {

    private static EffectInfoData roundTrip(EffectInfoData data) {
        Parcel parcel = Parcel.obtain();
        try {
            data.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return EffectInfoData.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void cropStatusKeepsItsProportionThroughAParcel() {
        CropStatus crop = new CropStatus();
        crop.setRatioByProportion(CropStatus.PROPORTION_X_PAN);
        crop.setContentOffsetX(191.0);
        crop.setImageScale(2.0);
        EffectInfo effect = new EffectInfo();
        effect.setFilter(3);
        effect.setRotated(EffectInfo.ROTATED_90);
        effect.setCropStatus(crop);

        EffectInfoData back = roundTrip(new EffectInfoData(effect, "item", "task", null));

        assertEquals(effect, back.getEffectInfo());
        CropStatus backCrop = back.getEffectInfo().getCropStatus();
        assertEquals(65.0 / 24.0, backCrop.getRatio(), 1e-9);
        assertEquals(191.0, backCrop.getContentOffsetX(), 1e-9);
        assertNull(back.getMediaMetadata());

        backCrop.setRatioByProportion(CropStatus.PROPORTION_NULL);
        assertEquals(0.01, roundTrip(back).getEffectInfo().getCropStatus().getRatio(), 1e-9);
    }
}
