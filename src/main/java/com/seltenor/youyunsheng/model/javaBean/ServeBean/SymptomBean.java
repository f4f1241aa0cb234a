/*
 * Groups symptom labels under a name and records which labels are chosen by keeping their text in
 * a set, from which getSelectedList derives the matching positions in the label list.
 */
package com.seltenor.youyunsheng.model.javaBean.ServeBean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 症状分组，ChargeService.getPersonSymptoms 交出 List<ResultEntity>
 */
public class SymptomBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private List<String> symptomsList;
        /**
         * Starts as an empty HashSet so getSelectedList works before anything is chosen; if it is
         * replaced with null, getSelectedList throws as soon as symptomsList has entries.
         */
        private Set<String> selectedNameSet = new HashSet<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getSymptomsList() {
            return symptomsList;
        }

        public void setSymptomsList(List<String> symptomsList) {
            this.symptomsList = symptomsList;
        }

        public Set<String> getSelectedNameSet() {
            return selectedNameSet;
        }

        public void setSelectedNameSet(Set<String> selectedNameSet) {
            this.selectedNameSet = selectedNameSet;
        }

        /**
         * 已选症状在 symptomsList 中的位置
         */
        public Set<Integer> getSelectedList() {
            // Checks each index in order and keeps those whose label is in selectedNameSet; for
            // example [cough, fever, cough] with {cough} gives {0, 2}, a null list gives an empty
            // set, and each call builds a new set.
            Set<Integer> selected = new HashSet<>();
            for (int i = 0; symptomsList != null && i < symptomsList.size(); i++) {
                if (selectedNameSet.contains(symptomsList.get(i))) {
                    selected.add(i);
                }
            }
            return selected;
        }
    }
}
