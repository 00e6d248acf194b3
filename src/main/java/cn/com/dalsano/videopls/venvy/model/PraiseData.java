/*
 * Pairs an id with a list of PraiseNum counts. It is returned as stored by its accessors.
 */
package cn.com.dalsano.videopls.venvy.model;

import java.util.List;

public class PraiseData {

    private String id;
    private List<PraiseNum> numbers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PraiseNum> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<PraiseNum> numbers) {
        this.numbers = numbers;
    }

}
