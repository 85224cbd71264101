/*
 * Checks that an XCImage written to a Parcel reads back with every field intact, that each read
 * consumes exactly the bytes its write produced, including when the data is null, and that
 * getFormatName joins serial, time, id, width, height and stride with underscores. The image is
 * written with writeToParcel, the parcel is rewound, and CREATOR rebuilds it.
 */
package com.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XCImageTest {

    @Test
    public void everyFieldSurvivesAParcel() {
        // The values read back below show the constructor's order: data, width 2, height 2, stride
        // 3, id 7, serial "A1".
        XCImage image = new XCImage(new byte[]{1, 2, 3, 4, 5, 6}, 2, 2, 3, 7, "A1");
        // Public fields set after construction, so the round trip covers them as well as the
        // constructor's values.
        image.label = "frame";
        image.type = 4;
        image.pixelStride = 1;
        Parcel parcel = Parcel.obtain();
        image.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding is needed before CREATOR can read from
        // the start.
        parcel.setDataPosition(0);
        XCImage copy = XCImage.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("A1", copy.getSn());
        assertEquals("frame", copy.label);
        assertEquals(7, copy.getId());
        assertEquals(2, copy.getWidth());
        assertEquals(2, copy.getHeight());
        assertEquals(3, copy.getStride());
        // The timestamp is compared with the source image, not with a fixed value.
        assertEquals(image.getTimeStamp(), copy.getTimeStamp());
        assertEquals(4, copy.type);
        assertEquals(1, copy.pixelStride);
        assertArrayEquals(image.getData(), copy.getData());
    }

    @Test
    public void dataOfAnyLengthSurvivesAParcelAndLeavesLaterReadsInPlace() {
        // A 2x2 NV21 frame holds stride * height * 3 / 2 bytes; a frame may also carry no data.
        XCImage frame = new XCImage(new byte[]{1, 2, 3, 4, 5, 6}, 2, 2, 2, 1, "A1");
        XCImage empty = new XCImage(null, 2, 2, 2, 2, "A1");
        Parcel parcel = Parcel.obtain();
        frame.writeToParcel(parcel, 0);
        empty.writeToParcel(parcel, 0);
        // A marker written after the two images; reading 42 back shows that both reads, including
        // the one with null data, took exactly their own bytes.
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        XCImage frameCopy = XCImage.CREATOR.createFromParcel(parcel);
        XCImage emptyCopy = XCImage.CREATOR.createFromParcel(parcel);
        int after = parcel.readInt();
        parcel.recycle();

        assertArrayEquals(frame.getData(), frameCopy.getData());
        assertEquals(2, emptyCopy.getId());
        // Null data comes back as null, not as an empty array.
        assertNull(emptyCopy.getData());
        assertEquals(42, after);
    }

    @Test
    public void formatNameIsSnTimeIdWidthHeightStride() {
        XCImage image = new XCImage(new byte[640 * 480], 640, 480, 640, 3, "A1");
        // Expects serial, a 17-digit time, id 3, width 640, height 480 and stride 640, joined by
        // underscores; the actual name is the failure message.
        assertTrue(image.getFormatName(), image.getFormatName().matches("A1_\\d{17}_3_640_480_640"));
    }
}
