/*
 * Surprise content holding text, a list of images, a bonus, and single image, tape and video
 * files. Jackson binds it from JSON and Android components pass it between them as a Parcelable.
 * The nested BirthdayWishesBonus and BirthdayWishesFile objects are written and read by their own
 * Parcelable code, so their field order lives in those classes. This class keeps only the outer
 * order of its seven values.
 */
package com.nd.module_birthdaywishes.model.surprise.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesSurpriseContent implements Parcelable {
    @JsonProperty("text")
    private String text;
    /**
     * contentAs tells Jackson to build each list element as a BirthdayWishesFile rather than as a
     * generic map.
     */
    @JsonProperty("images")
    @JsonDeserialize(contentAs = BirthdayWishesFile.class)
    protected List<BirthdayWishesFile> images;
    @JsonProperty("bonus")
    private BirthdayWishesBonus bonus;
    @JsonProperty("image")
    private BirthdayWishesFile image;
    @JsonProperty("tape")
    private BirthdayWishesFile tape;
    @JsonProperty("video")
    private BirthdayWishesFile video;
    @JsonProperty("gather_id")
    protected String gather_id;

    public BirthdayWishesSurpriseContent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * gather_id is read last from the Parcel, after video.
     * Order must match writeToParcel.
     */
    protected BirthdayWishesSurpriseContent(Parcel in) {
        text = in.readString();
        // Pairs with writeTypedList: each element is rebuilt through BirthdayWishesFile.CREATOR,
        // and a list written as null comes back as null rather than empty.
        images = in.createTypedArrayList(BirthdayWishesFile.CREATOR);
        // The class loader lets the Parcel resolve the class name that writeParcelable stored; a
        // field written as null reads back as null.
        bonus = in.readParcelable(BirthdayWishesBonus.class.getClassLoader());
        image = in.readParcelable(BirthdayWishesFile.class.getClassLoader());
        tape = in.readParcelable(BirthdayWishesFile.class.getClassLoader());
        video = in.readParcelable(BirthdayWishesFile.class.getClassLoader());
        gather_id = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<BirthdayWishesSurpriseContent> CREATOR = new Creator<BirthdayWishesSurpriseContent>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public BirthdayWishesSurpriseContent createFromParcel(Parcel in) {
            return new BirthdayWishesSurpriseContent(in);
        }

        @Override
        public BirthdayWishesSurpriseContent[] newArray(int size) {
            return new BirthdayWishesSurpriseContent[size];
        }
    };

    public BirthdayWishesBonus getBonus() {
        return bonus;
    }

    public BirthdayWishesFile getImage() {
        return image;
    }

    public List<BirthdayWishesFile> getImages() {
        return images;
    }

    public BirthdayWishesFile getTape() {
        return tape;
    }

    public String getText() {
        return text;
    }

    public BirthdayWishesFile getVideo() {
        return video;
    }

    public void setBonus(BirthdayWishesBonus bonus) {
        this.bonus = bonus;
    }

    public void setImage(BirthdayWishesFile image) {
        this.image = image;
    }

    public void setImages(List<BirthdayWishesFile> images) {
        this.images = images;
    }

    public void setTape(BirthdayWishesFile tape) {
        this.tape = tape;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideo(BirthdayWishesFile video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nested object is written with its class name ahead of its fields, and the
     * readParcelable calls rely on that. Changing one write means changing the matching read in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeTypedList(images);
        dest.writeParcelable(bonus, flags);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(tape, flags);
        dest.writeParcelable(video, flags);
        dest.writeString(gather_id);
    }
}
