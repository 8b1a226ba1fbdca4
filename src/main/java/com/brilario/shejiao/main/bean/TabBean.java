/*
 * Describes one tab by its display name, a checked flag and an id; MyAdapter reads the name as
 * each page's title.
 */
package com.brilario.shejiao.main.bean;

public class TabBean {

        String TypeName;
        boolean isChecken;
        private int id;
        /**
         * The one-argument constructor leaves the checked flag false and the id 0.
         */
        public TabBean(String TypeName) {
            this.TypeName = TypeName;
        }
        public TabBean(String TypeName, boolean isChecken) {
            this.TypeName = TypeName;
            this.isChecken = isChecken;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public boolean isChecken() {
            return isChecken;
        }

        public void setChecken(boolean checken) {
            isChecken = checken;
        }

    public int getId() {
        return id;
    }

    /**
     * Returns this so the id can be set in the same expression as the constructor, as in new
     * TabBean(name).setId(2).
     */
    public TabBean setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        // The id is left out of this string; only the name and the checked flag appear.
        return "JxtTypeBean{" +
                "TypeName='" + TypeName + '\'' +
                ", isChecken=" + isChecken +
                '}';
    }
}
