/*
 * Models a three-level tree: a list of DefinitionEntity, each with a name, an id, several image
 * URLs and a list of PropertiesEntity, and each property holding a name, an id and a list of
 * PropertyValuesEntity. All classes are static nested, so any level can be built or serialized
 * without an enclosing object. Accessors only store and return fields; lists are kept by reference
 * and never copied or checked for null.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape. The
 * same holds for each nested class, and editing their members stops earlier serialized data from
 * being read.
 */
public class FigureDefinition implements Serializable {

    private List<DefinitionEntity> definition;

    public void setDefinition(List<DefinitionEntity> definition) {
        this.definition = definition;
    }

    public List<DefinitionEntity> getDefinition() {
        return definition;
    }

    /**
     * selectUrl and unSelectUrl are two separate strings; nothing here picks between them, so that
     * choice is left to the caller.
     */
    public static class DefinitionEntity implements Serializable {

        private String name;
        private String postUrl;
        private String propUrl;
        private String selectUrl;
        private String unSelectUrl;
        private int id;
        private List<PropertiesEntity> properties;

        public void setName(String name) {
            this.name = name;
        }

        public void setPostUrl(String postUrl) {
            this.postUrl = postUrl;
        }

        public void setPropUrl(String propUrl) {
            this.propUrl = propUrl;
        }

        public void setSelectUrl(String selectUrl) {
            this.selectUrl = selectUrl;
        }

        public void setUnSelectUrl(String unSelectUrl) {
            this.unSelectUrl = unSelectUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProperties(List<PropertiesEntity> properties) {
            this.properties = properties;
        }

        public String getName() {
            return name;
        }

        public String getPostUrl() {
            return postUrl;
        }

        public String getPropUrl() {
            return propUrl;
        }

        public String getSelectUrl() {
            return selectUrl;
        }

        public String getUnSelectUrl() {
            return unSelectUrl;
        }

        public int getId() {
            return id;
        }

        public List<PropertiesEntity> getProperties() {
            return properties;
        }

        public static class PropertiesEntity implements Serializable{

            private String property_name;
            private int property_id;
            /**
             * property_values stays null when never set, as does the properties list one level up,
             * so walking the tree needs a null check at each list level.
             */
            private List<PropertyValuesEntity> property_values;

            public void setProperty_name(String property_name) {
                this.property_name = property_name;
            }

            public void setProperty_id(int property_id) {
                this.property_id = property_id;
            }

            public void setProperty_values(List<PropertyValuesEntity> property_values) {
                this.property_values = property_values;
            }

            public String getProperty_name() {
                return property_name;
            }

            public int getProperty_id() {
                return property_id;
            }

            public List<PropertyValuesEntity> getProperty_values() {
                return property_values;
            }

            /**
             * Leaf of the tree: a value string with an id and icon URLs, and no further nesting.
             */
            public static class PropertyValuesEntity implements Serializable {

                private String icon_url;
                private int id;
                private String value;

                /**
                 * mobile_icon_url sits beside icon_url as an independent field; setting one does
                 * not fill the other.
                 */
                private String mobile_icon_url;

                public String getMobile_icon_url() {
                    return mobile_icon_url;
                }

                public void setMobile_icon_url(String mobile_icon_url) {
                    this.mobile_icon_url = mobile_icon_url;
                }

                public void setIcon_url(String icon_url) {
                    this.icon_url = icon_url;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getIcon_url() {
                    return icon_url;
                }

                public int getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
