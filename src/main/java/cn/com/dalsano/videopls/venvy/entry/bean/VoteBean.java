/*
 * Vote data: a VoteBean holds a vote id, title, end flag, duration and a list of VoteItem options,
 * each with an id, a title, an image address, a count and an index. The nested builders gather
 * values and copy them into a new object on each build, and neither class has setters after that.
 * toString renders a vote and its options as JSON-shaped text. getItems returns a new list, so
 * adding to or removing from it leaves the bean's own list unchanged, though the VoteItem objects
 * themselves are shared.
 */
package cn.com.dalsano.videopls.venvy.entry.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票实体类
 */
public class VoteBean {

    private String voteId;            //投票id，

    private String title;          //投票主题，

    private List<VoteItem> items;         //投票选项，是一个集合，
    private boolean isEnd;                //投票结果显示true，投票进行中显示false
    private int voteTime;             //投票时间
    @Override
    public String toString() {
        // Example: voteId "v1", title "T", not ended, voteTime 30 gives
        // {"voteId":"v1","title":"T","isEnd":false,"voteTime":30,"voteList":[...]}; the options
        // appear under the key voteList, not items.
        StringBuilder stringBuilder = new StringBuilder("{");
        stringBuilder.append("\"voteId\":").append("\"").append(voteId).append("\"");
        stringBuilder.append(",\"title\":").append("\"").append(title).append("\"");
        stringBuilder.append(",\"isEnd\":").append(isEnd);
        stringBuilder.append(",\"voteTime\":").append(voteTime);
        stringBuilder.append(",\"voteList\":[");
        // Requires items to be set; the builder leaves it null when setItems is never called.
        int size = items.size();

        for (int i = 0; i < size; i++) {
            stringBuilder.append(items.get(i).toString());
            // Commas go only between elements, so three items give a,b,c with no trailing comma,
            // and an empty list gives [].
            if (i != (size - 1)) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append("]");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public String getVoteId() {
        return voteId;
    }

    public String getTitle() {
        return title;
    }

    public List<VoteItem> getItems() {

        // The list is copied, so later changes to the returned list do not reach this bean.
        List<VoteItem> voteItemList = new ArrayList<VoteItem>();
        voteItemList.addAll(items);

        return voteItemList;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Returns the int duration widened to long.
     */
    public long getVoteTime() {
        return voteTime;
    }

    /**
     * 投票选项实体类
     */
    public static class VoteItem {
        private String itemId;              //选项id，
        private String itemTitle;           //选项名称
        private String pic;                 //pic是一个图片地址
        private int count;                  //数量
        private int index;                  //选择索引
        public int getIndex() {
            return index;
        }
        public String getItemId() {
            return itemId;
        }
        public String getItemTitle() {
            return itemTitle;
        }
        public String getPic() {
            return pic;
        }
        public int getCount() {
            return count;
        }
        @Override
        public String toString() {
            // The spacing differs from the outer toString: spaces around colons and a closing " }
            // ", e.g. { "itemId" : "a", "itemTitle" : "b", "pic" : "p", "count" : 2, "index" : 0 }
            // .
            StringBuilder stringBuilder = new StringBuilder("{");
            stringBuilder.append(" \"itemId\" : \"").append(itemId).append("\", \"itemTitle\" : \"").append(itemTitle);
            stringBuilder.append("\", \"pic\" : \"").append(pic).append("\", \"count\" : ").append(count);
            stringBuilder.append(", \"index\" : ").append(index).append(" } ");
            return stringBuilder.toString();
        }

        /**
         * Any field not set stays null for strings and 0 for count and index in the built
         * VoteItem.
         */
        public static class VoteItemParamsBuilder {

            private String itemId;              //选项id，
            private String itemTitle;           //选项名称
            private String pic;                 //pic是一个图片地址
            private int count;                  //数量
            private int index;                  //选择索引

            public VoteItemParamsBuilder setIndex(int index) {
                this.index = index;
                return this;
            }

            public VoteItemParamsBuilder setItemId(String itemId) {
                this.itemId = itemId;
                return this;
            }

            public VoteItemParamsBuilder setItemTitle(String itemTitle) {
                this.itemTitle = itemTitle;
                return this;
            }

            public VoteItemParamsBuilder setPic(String pic) {
                this.pic = pic;
                return this;
            }

            public VoteItemParamsBuilder setCount(int count) {
                this.count = count;
                return this;
            }

            /**
             * Each build returns a new VoteItem holding the builder's values at that moment, so
             * one builder can produce several items in turn.
             */
            public VoteItem build() {
                VoteItem voteItem = new VoteItem();
                voteItem.itemId = this.itemId;
                voteItem.itemTitle = this.itemTitle;
                voteItem.count = this.count;
                voteItem.pic = this.pic;
                voteItem.index = this.index;
                return voteItem;
            }
        }
    }

    /**
     * Same pattern as VoteItemParamsBuilder: unset fields build as null, false or 0.
     */
    public static class VoteParamsBuilder {

        private String voteId;            //投票id，

        private String title;          //投票主题，

        private List<VoteItem> items;         //投票选项，是一个集合，
        private boolean isEnd;                //投票结果显示true，投票进行中显示false
        private int voteTime;             //投票时间

        public VoteParamsBuilder setVoteId(String voteId) {
            this.voteId = voteId;
            return this;
        }

        public VoteParamsBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public VoteParamsBuilder setEnd(boolean end) {
            isEnd = end;
            return this;
        }

        public VoteParamsBuilder setVoteTime(int voteTime) {
            this.voteTime = voteTime;
            return this;
        }

        public VoteParamsBuilder setItems(List<VoteItem> items) {
            this.items = items;
            return this;
        }

        public VoteBean build() {
            VoteBean bean = new VoteBean();
            bean.voteId = this.voteId;
            bean.title = this.title;
            bean.isEnd = this.isEnd;
            bean.voteTime = this.voteTime;
            // The list reference itself is stored, not copied, so later changes to the caller's
            // list show up in the bean's items and in its toString output.
            bean.items = this.items;
            return bean;
        }
    }
}
