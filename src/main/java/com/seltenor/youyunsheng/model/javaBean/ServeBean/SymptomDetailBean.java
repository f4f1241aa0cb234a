/*
 * Holds one symptom's detail response in the shared code, success and des envelope. Its Result
 * carries an image and a url string, an id, a titleCount, and three lists: RiddleList entries,
 * DoctorList profiles and plain doctorSays strings. Every nested class is Serializable, so the
 * whole tree serializes with Java serialization as long as each list element does. The classes are
 * plain getters and setters with no cross-checks between fields.
 */
package com.seltenor.youyunsheng.model.javaBean.ServeBean;

import java.io.Serializable;
import java.util.List;

public class SymptomDetailBean implements Serializable{
    /**
     * Fixed so that already serialized instances stay readable after recompiles; altering it
     * breaks reading older data.
     */
    private static final long serialVersionUID = -580947260444723912L;
    private int code;
    private String success;
    private Result result;
    private Object des;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setDes(Object des) {
        this.des = des;
    }

    public String getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public Object getDes() {
        return des;
    }

    public static class Result implements Serializable{
        private static final long serialVersionUID = -6336672307396832048L;
        private String img;
        /**
         * Stored independently of riddleList: setting one never updates the other, so the two can
         * disagree.
         */
        private int titleCount;
        private int id;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Each of the three lists stays null until set, and the getters return the stored
         * reference without copying.
         */
        private List<RiddleList> riddleList;
        private List<DoctorList> doctorList;
        /**
         * Bare strings, unlike the structured entries in the other two lists.
         */
        private List<String> doctorSays;

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitleCount(int titleCount) {
            this.titleCount = titleCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDoctorList(List<DoctorList> doctorList) {
            this.doctorList = doctorList;
        }

        public void setRiddleList(List<RiddleList> riddleList) {
            this.riddleList = riddleList;
        }

        public void setDoctorSays(List<String> doctorSays) {
            this.doctorSays = doctorSays;
        }

        public String getImg() {
            return img;
        }

        public int getTitleCount() {
            return titleCount;
        }

        public int getId() {
            return id;
        }

        public List<DoctorList> getDoctorList() {
            return doctorList;
        }

        public List<RiddleList> getRiddleList() {
            return riddleList;
        }

        public List<String> getDoctorSays() {
            return doctorSays;
        }

        public static class RiddleList implements Serializable{
            private static final long serialVersionUID = 5087197146044153995L;
            private String title;
            private int id;
            /**
             * An int with no meaning defined here; an unset value reads 0.
             */
            private int type;
            private String content;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * A profile with a numeric userId and free-text descriptive fields; only online has no
         * fixed type.
         */
        public static class DoctorList implements Serializable{
            private static final long serialVersionUID = 5564975320584394662L;
            private int userId;
            private String face;
            private String name;
            private String hospital;
            private String position;
            private String expertise;
            private String education;
            private String achievement;
            /**
             * Typed as Object, so a reader must check its runtime type before using it as a
             * boolean, number or string.
             */
            private Object online;

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setFace(String face) {
                this.face = face;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setExpertise(String expertise) {
                this.expertise = expertise;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public void setAchievement(String achievement) {
                this.achievement = achievement;
            }

            public void setOnline(Object online) {
                this.online = online;
            }

            public int getUserId() {
                return userId;
            }

            public String getFace() {
                return face;
            }

            public String getName() {
                return name;
            }

            public String getHospital() {
                return hospital;
            }

            public String getPosition() {
                return position;
            }

            public String getExpertise() {
                return expertise;
            }

            public String getEducation() {
                return education;
            }

            public String getAchievement() {
                return achievement;
            }

            public Object getOnline() {
                return online;
            }
        }
    }
}
