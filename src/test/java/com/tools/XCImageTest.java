package com.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XCImageTest {

    @Test
    public void everyFieldSurvivesAParcel() {
        XCImage image = new XCImage(new byte[]{1, 2, 3, 4, 5, 6}, 2, 2, 3, 7, "A1");
        image.label = "frame";
        image.type = 4;
        image.pixelStride = 1;
        Parcel parcel = Parcel.obtain();
        image.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        XCImage copy = XCImage.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("A1", copy.getSn());
        assertEquals("frame", copy.label);
        assertEquals(7, copy.getId());
        assertEquals(2, copy.getWidth());
        assertEquals(2, copy.getHeight());
        assertEquals(3, copy.getStride());
        assertEquals(image.getTimeStamp(), copy.getTimeStamp());
        assertEquals(4, copy.type);
        assertEquals(1, copy.pixelStride);
        assertArrayEquals(image.getData(), copy.getData());
    }

    @Test
    public void formatNameIsSnTimeIdWidthHeightStride() {
        XCImage image = new XCImage(new byte[640 * 480], 640, 480, 640, 3, "A1");
        assertTrue(image.getFormatName(), image.getFormatName().matches("A1_\\d{17}_3_640_480_640"));
    }
}
