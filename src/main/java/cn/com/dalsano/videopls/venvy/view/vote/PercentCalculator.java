/*
 * Rounds part × 100 / total to the nearest whole percent; for example, calcPercent(1, 3) gives
 * round(33.33) = 33.
 */
package cn.com.dalsano.videopls.venvy.view.vote;

public class PercentCalculator {

	private float part;
	private float total;

	public int getPercent() {

		return Math.round(part * 100 / total);
	}

	public int calcPercent(float a, float b) {
		return  Math.round(a * 100 / b);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("round ==");
		sb.append(getPercent());

		sb.append(", not round==");
		sb.append(part * 100 / total);

		return sb.toString();
	}
}
