/*
 * Holds the menu flags MenuPopup reads and the caller's marks. The fields are final and filled
 * only by copying a Builder, so a built config never changes.
 */
package com.obsalia.xianshi.kl.widget;

/**
 * Which items a comment's MenuPopup shows, plus the caller's own marks (mine, type), built once
 * through Builder.
 */
public class MenuConfig {
    public final boolean copyVisible;
    public final boolean mine;
    /**
     * MenuPopup adds its delete item when either this or mine is true.
     */
    public final boolean deleteVisible;
    public final boolean reportVisible;
    public final int type;

    /**
     * Copies the builder's values, so changing the builder after build leaves this config as it
     * was.
     */
    private MenuConfig(Builder builder) {
        this.copyVisible = builder.copyVisible;
        this.mine = builder.mine;
        this.deleteVisible = builder.deleteVisible;
        this.reportVisible = builder.reportVisible;
        this.type = builder.type;
    }

    public static class Builder {
        private boolean copyVisible;
        private boolean mine;
        private boolean deleteVisible;
        private boolean reportVisible;
        /**
         * Unset flags stay false and type stays 0.
         */
        private int type;

        public Builder setCopyVisible(boolean copyVisible) {
            this.copyVisible = copyVisible;
            return this;
        }

        public Builder setMine(boolean mine) {
            this.mine = mine;
            return this;
        }

        public Builder setDeleteVisible(boolean deleteVisible) {
            this.deleteVisible = deleteVisible;
            return this;
        }

        public Builder setReportVisible(boolean reportVisible) {
            this.reportVisible = reportVisible;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several.
         */
        public MenuConfig build() {
            return new MenuConfig(this);
        }
    }
}
