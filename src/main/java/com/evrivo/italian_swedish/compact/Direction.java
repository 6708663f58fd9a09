/*
 * Holds an ordered pair of languages, built from two ids or from a code string. It prints the pair
 * as short, ISO, four-letter or English-name codes joined by a hyphen. Equality compares both
 * languages by reference, and the hash comes from the ISO code, so equal directions hash alike.
 */
package com.evrivo.italian_swedish.compact;

public final class Direction {

	private Language source;
	private Language target;
	
	public Direction(int sourceId, int targetId) {
		this.source = Language.fromId(sourceId);
		this.target = Language.fromId(targetId);
	}
	
	private Direction(Language source, Language target) {
		this.source = source;
		this.target = target;
	}
	
	public Direction(String string) {
		// Five chars give two ISO codes around a separator, as in "it-sv"; eight give two
		// four-letter codes back to back; nine skip a separator at index 4. Any other length
		// leaves both languages null.
		if (string.length() == 5) {
			this.source = Language.fromIsoCode(string.substring(0, 2));
			this.target = Language.fromIsoCode(string.substring(3, 5));
		} else if (string.length() == 8) {
			this.source = Language.fromFourLetterCode(string.substring(0, 4));
			this.target = Language.fromFourLetterCode(string.substring(4, 8));
		} else if (string.length() == 9) {
			this.source = Language.fromFourLetterCode(string.substring(0, 4));
			this.target = Language.fromFourLetterCode(string.substring(5, 9));
		}
	}

	public final String getShortCode() {
		return source.getShortLabel() + "-" + target.getShortLabel();
	}

	public final String getMediumCode() {
		return source.getIsoCode() + "-" + target.getIsoCode();
	}

	public final String getLongCode() {
		return source.getFourLetterCode() + "-" + target.getFourLetterCode();
	}

	public final String getFullCode() {
		return source.getEnglishName() + "-" + target.getEnglishName();
	}

	public final Direction reverse() {
		// Swaps the pair through the private constructor, with no lookup by code.
		return new Direction(target, source);
	}

	@Override
	public final boolean equals(Object o) {
		boolean result = false;

		if (o instanceof Direction) {
			Direction away = (Direction) o;

			result = (away.source == source && away.target == target);
		}

		return result;
	}

	public final Language getSource() {
		return source;
	}

	public final Language getTarget() {
		return target;
	}

	@Override
	public final int hashCode() {
		return getMediumCode().hashCode();
	}

	@Override
	public final String toString() {
		return getLongCode();
	}

}
