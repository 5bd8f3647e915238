/*
 * Holds a single game record: GameInfo carries one GameInfoItem, and GameInfoItem is a plain set
 * of nullable fields, each read and written through its own getter and setter. Nothing is computed
 * or checked here, so callers must expect null for any field that was never set, including item
 * itself.
 */
package com.snail.snailkeytool.bean.game;

import com.snail.Info.BaseJsonEntity;

public class GameInfo extends BaseJsonEntity{

    /**
     * Stays null until setItem is called; getItem returns the very object stored, so changes made
     * through it show up here.
     */
    private GameInfoItem item;

    public GameInfoItem getItem() {
        return item;
    }

    public void setItem(GameInfoItem item) {
        this.item = item;
    }




    /**
     * Every field is a reference type, so an unset id is null rather than zero; unboxing getIId
     * into an int throws NullPointerException in that case.
     */
    public static class GameInfoItem {
        private Integer IId;
        private String SName;
        private String CPic;
        private String CDisplayPic;
        private String CTitlePic;
        private String CRecPic;
        private String SDesc;
        private String CMd5;
        private String CName;
        private String CPlatform;

        public Integer getIId() {
            return IId;
        }

        public void setIId(Integer IId) {
            this.IId = IId;
        }

        public String getSName() {
            return SName;
        }

        public void setSName(String SName) {
            this.SName = SName;
        }

        public String getCPic() {
            return CPic;
        }

        public void setCPic(String CPic) {
            this.CPic = CPic;
        }

        public String getCDisplayPic() {
            return CDisplayPic;
        }

        public void setCDisplayPic(String CDisplayPic) {
            this.CDisplayPic = CDisplayPic;
        }

        public String getCTitlePic() {
            return CTitlePic;
        }

        public void setCTitlePic(String CTitlePic) {
            this.CTitlePic = CTitlePic;
        }

        public String getCRecPic() {
            return CRecPic;
        }

        public void setCRecPic(String CRecPic) {
            this.CRecPic = CRecPic;
        }

        public String getSDesc() {
            return SDesc;
        }

        public void setSDesc(String SDesc) {
            this.SDesc = SDesc;
        }

        public String getCMd5() {
            return CMd5;
        }

        public void setCMd5(String CMd5) {
            this.CMd5 = CMd5;
        }

        public String getCName() {
            return CName;
        }

        public void setCName(String CName) {
            this.CName = CName;
        }

        public String getCPlatform() {
            return CPlatform;
        }

        public void setCPlatform(String CPlatform) {
            this.CPlatform = CPlatform;
        }
    }
}
