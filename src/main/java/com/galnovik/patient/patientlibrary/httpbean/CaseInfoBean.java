/*
 * Response body for case information. It adds to the ResponeBean status fields a CaseInfoDataBean,
 * which holds a status text, an id and four lists of CaseInfoUrl entries. Both nested classes
 * implement Parcelable so the data can pass through an Android Parcel. CaseInfoDataBean writes
 * each list with writeTypedList and rebuilds it with createTypedArrayList through
 * CaseInfoUrl.CREATOR. In each class, the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CaseInfoBean extends ResponeBean {
    private CaseInfoDataBean data;

    public CaseInfoDataBean getData() {
        return data;
    }

    public void setData(CaseInfoDataBean data) {
        this.data = data;
    }

    /**
     * One entry with an id and a path, both strings, which can be stored in a Parcel.
     */
    public static class CaseInfoUrl implements Parcelable {
        private String id;
        private String path;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * Returns 0 because only strings are written and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, then path; the Parcel constructor reads them back in this same order, so
         * changing one method means changing the other.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.path);
        }

        public CaseInfoUrl() {
        }

        /**
         * Rebuilds an entry from a Parcel filled by writeToParcel; reading path before id here
         * would swap the two values.
         */
        protected CaseInfoUrl(Parcel in) {
            this.id = in.readString();
            this.path = in.readString();
        }

        /**
         * Lets Parcel readers such as createTypedArrayList build CaseInfoUrl instances and arrays;
         * CaseInfoDataBean depends on it for all four of its lists.
         */
        public static final Parcelable.Creator<CaseInfoUrl> CREATOR = new Parcelable.Creator<CaseInfoUrl>() {
            @Override
            public CaseInfoUrl createFromParcel(Parcel source) {
                return new CaseInfoUrl(source);
            }

            @Override
            public CaseInfoUrl[] newArray(int size) {
                return new CaseInfoUrl[size];
            }
        };
    }

    public static class CaseInfoDataBean implements Parcelable {
        private String statustxt;
        private String id;
        /**
         * The four url lists hold CaseInfoUrl entries, and each stays null until it is set.
         */
        private ArrayList<CaseInfoUrl> diagnosis_url;
        private ArrayList<CaseInfoUrl> checklist_url;
        private ArrayList<CaseInfoUrl> discharge_summary_url;
        private ArrayList<CaseInfoUrl> course_record_url;

        public ArrayList<CaseInfoUrl> getDiagnosis_url() {
            return diagnosis_url;
        }

        public void setDiagnosis_url(ArrayList<CaseInfoUrl> diagnosis_url) {
            this.diagnosis_url = diagnosis_url;
        }

        public ArrayList<CaseInfoUrl> getChecklist_url() {
            return checklist_url;
        }

        public void setChecklist_url(ArrayList<CaseInfoUrl> checklist_url) {
            this.checklist_url = checklist_url;
        }

        public ArrayList<CaseInfoUrl> getDischarge_summary_url() {
            return discharge_summary_url;
        }

        public void setDischarge_summary_url(ArrayList<CaseInfoUrl> discharge_summary_url) {
            this.discharge_summary_url = discharge_summary_url;
        }

        public ArrayList<CaseInfoUrl> getCourse_record_url() {
            return course_record_url;
        }

        public void setCourse_record_url(ArrayList<CaseInfoUrl> course_record_url) {
            this.course_record_url = course_record_url;
        }

        public String getStatustxt() {
            return statustxt;
        }

        public void setStatustxt(String statustxt) {
            this.statustxt = statustxt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the four lists first and then statustxt and id, which is not the order the fields
         * are declared in; the Parcel constructor mirrors this sequence exactly. writeTypedList
         * and createTypedArrayList also carry a null list through as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.diagnosis_url);
            dest.writeTypedList(this.checklist_url);
            dest.writeTypedList(this.discharge_summary_url);
            dest.writeTypedList(this.course_record_url);
            dest.writeString(this.statustxt);
            dest.writeString(this.id);
        }

        public CaseInfoDataBean() {
        }

        /**
         * Reads in the writeToParcel order; a new field must be added at the same position in both
         * methods.
         */
        protected CaseInfoDataBean(Parcel in) {
            this.diagnosis_url = in.createTypedArrayList(CaseInfoUrl.CREATOR);
            this.checklist_url = in.createTypedArrayList(CaseInfoUrl.CREATOR);
            this.discharge_summary_url = in.createTypedArrayList(CaseInfoUrl.CREATOR);
            this.course_record_url = in.createTypedArrayList(CaseInfoUrl.CREATOR);
            this.statustxt = in.readString();
            this.id = in.readString();
        }

        /**
         * Factory that the Android Parcelable machinery uses to recreate a CaseInfoDataBean from a
         * Parcel.
         */
        public static final Parcelable.Creator<CaseInfoDataBean> CREATOR = new Parcelable.Creator<CaseInfoDataBean>() {
            @Override
            public CaseInfoDataBean createFromParcel(Parcel source) {
                return new CaseInfoDataBean(source);
            }

            @Override
            public CaseInfoDataBean[] newArray(int size) {
                return new CaseInfoDataBean[size];
            }
        };
    }
}
