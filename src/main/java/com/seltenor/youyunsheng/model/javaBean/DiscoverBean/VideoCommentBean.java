/*
 * Models a page of comments. An outer object carries status fields and an untyped des. Its Result
 * holds an int next and a list of VideoCommentItem, and each item may carry one ParentCommentItem.
 * The item and parent classes share most field names. The parent, however, declares userId,
 * createTime, praiseCount and parentComment as Object, so those values can be of any type and
 * callers must check them before casting. The typed nesting stops at one level, because
 * ParentCommentItem.parentComment is only an Object. Every class is Serializable with a fixed UID,
 * and each stores and returns only what its setters receive.
 */
package com.seltenor.youyunsheng.model.javaBean.DiscoverBean;

import java.io.Serializable;
import java.util.List;

public class VideoCommentBean implements Serializable {
    /**
     * The fixed UID keeps serialized comment pages loadable after recompiling. Changing it makes
     * earlier serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5740349132626349265L;
    private String success;
    private int code;
    private Result result;
    /**
     * des accepts any object and keeps it as given. If it holds a value that is not Serializable,
     * serializing this bean throws NotSerializableException.
     */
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

    /**
     * Result pairs a page marker with the items of that page. It is null until setResult is
     * called.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 509637553874616066L;

        /**
         * next is a primitive int that defaults to 0 when never set. Nothing here relates it to
         * the size of list.
         */
        private int next;
        /**
         * The list is stored and returned by reference, not copied. It is null until set, so
         * callers must treat "no list" and "empty list" as separate cases.
         */
        private List<VideoCommentItem> list;

        public void setNext(int next) {
            this.next = next;
        }

        public void setList(List<VideoCommentItem> list) {
            this.list = list;
        }

        public int getNext() {
            return next;
        }

        public List<VideoCommentItem> getList() {
            return list;
        }

        /**
         * VideoCommentItem is one element of Result.list. Its scalar fields are ints or Strings,
         * and it has one typed link to its parent comment.
         */
        public static class VideoCommentItem implements Serializable {
            private static final long serialVersionUID = -5219697861789429563L;

            private int id;
            private int videoId;
            private int userId;
            /**
             * createTime is kept as a String and never parsed, so comparing or ordering by time is
             * left to the caller.
             */
            private String createTime;
            private int commentObject;
            /**
             * tierNum and parentId are plain ints. Nothing here checks that parentId matches
             * parentComment's id, or that tierNum agrees with whether a parent is present.
             */
            private int tierNum;
            private int parentId;
            private String content;
            private int praiseCount;
            /**
             * isPraise is an int, not a boolean. No range is enforced, so any int value is stored.
             */
            private int isPraise;
            private int commentCount;
            private String pregnantWeek;
            private String userNickname;
            private String userFace;
            /**
             * parentComment is null until set. Code that reads the parent's fields must check it
             * first.
             */
            private ParentCommentItem parentComment;

            public void setId(int id) {
                this.id = id;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCommentObject(int commentObject) {
                this.commentObject = commentObject;
            }

            public void setTierNum(int tierNum) {
                this.tierNum = tierNum;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public void setIsPraise(int isPraise) {
                this.isPraise = isPraise;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public void setPregnantWeek(String pregnantWeek) {
                this.pregnantWeek = pregnantWeek;
            }

            public void setUserNickname(String userNickname) {
                this.userNickname = userNickname;
            }

            public void setUserFace(String userFace) {
                this.userFace = userFace;
            }

            public void setParentComment(ParentCommentItem parentComment) {
                this.parentComment = parentComment;
            }

            public int getId() {
                return id;
            }

            public int getVideoId() {
                return videoId;
            }

            public int getUserId() {
                return userId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getCommentObject() {
                return commentObject;
            }

            public int getTierNum() {
                return tierNum;
            }

            public int getParentId() {
                return parentId;
            }

            public String getContent() {
                return content;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public int getIsPraise() {
                return isPraise;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public String getPregnantWeek() {
                return pregnantWeek;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public String getUserFace() {
                return userFace;
            }

            public ParentCommentItem getParentComment() {
                return parentComment;
            }

            /**
             * ParentCommentItem has the same field names as VideoCommentItem but is not a subclass
             * of it. Code that treats both alike has to read each one separately and convert the
             * Object-typed fields.
             */
            public static class ParentCommentItem implements Serializable {
                private static final long serialVersionUID = 7462249275632683052L;

                private int id;
                private int videoId;
                /**
                 * userId is an Object here but an int in VideoCommentItem. It can be null, and
                 * comparing it with an item's userId needs a type check and an unboxing step.
                 */
                private Object userId;
                /**
                 * createTime is an Object, so it may hold a String, a number or null. Callers
                 * cannot assume the String form the item class uses.
                 */
                private Object createTime;
                private int commentObject;
                private int tierNum;
                private int parentId;
                private String content;
                /**
                 * praiseCount is an Object and may be null, whereas the item's int praiseCount
                 * defaults to 0. A null here is not automatically zero.
                 */
                private Object praiseCount;
                private int isPraise;
                private int commentCount;
                private String pregnantWeek;
                private String userNickname;
                private String userFace;
                /**
                 * Any deeper parent has no declared type here. Whatever is stored must itself be
                 * Serializable, or serializing the whole page fails.
                 */
                private Object parentComment;

                public void setId(int id) {
                    this.id = id;
                }

                public void setVideoId(int videoId) {
                    this.videoId = videoId;
                }

                public void setUserId(Object userId) {
                    this.userId = userId;
                }

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public void setCommentObject(int commentObject) {
                    this.commentObject = commentObject;
                }

                public void setTierNum(int tierNum) {
                    this.tierNum = tierNum;
                }

                public void setParentId(int parentId) {
                    this.parentId = parentId;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setPraiseCount(Object praiseCount) {
                    this.praiseCount = praiseCount;
                }

                public void setIsPraise(int isPraise) {
                    this.isPraise = isPraise;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }

                public void setPregnantWeek(String pregnantWeek) {
                    this.pregnantWeek = pregnantWeek;
                }

                public void setUserNickname(String userNickname) {
                    this.userNickname = userNickname;
                }

                public void setUserFace(String userFace) {
                    this.userFace = userFace;
                }

                public void setParentComment(Object parentComment) {
                    this.parentComment = parentComment;
                }

                public int getId() {
                    return id;
                }

                public int getVideoId() {
                    return videoId;
                }

                public Object getUserId() {
                    return userId;
                }

                public Object getCreateTime() {
                    return createTime;
                }

                public int getCommentObject() {
                    return commentObject;
                }

                public int getTierNum() {
                    return tierNum;
                }

                public int getParentId() {
                    return parentId;
                }

                public String getContent() {
                    return content;
                }

                public Object getPraiseCount() {
                    return praiseCount;
                }

                public int getIsPraise() {
                    return isPraise;
                }

                public int getCommentCount() {
                    return commentCount;
                }

                public String getPregnantWeek() {
                    return pregnantWeek;
                }

                public String getUserNickname() {
                    return userNickname;
                }

                public String getUserFace() {
                    return userFace;
                }

                public Object getParentComment() {
                    return parentComment;
                }
            }
        }
    }
}
