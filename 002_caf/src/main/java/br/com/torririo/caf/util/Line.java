/*
 * Reads and writes fixed-width text records held in one StringBuffer. Reads move a cursor forward
 * by each field's width, trim the text and return null for a blank field. Otherwise they parse it
 * to Integer, Long, Double, Float or Date, and the Integer, Long, Double and Float readers also
 * keep the raw text for getValue. Writes append at the end and pad with spaces to the width, while
 * writeAt inserts at a 1-based position; writes never use the read cursor.
 */
package br.com.torririo.caf.util;

import br.com.torririo.caf.log.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Line {

	private static Logger _logger = Logger.getLogger(Line.class
			.getName());

	/**
	 * Record text; reads never change it, write methods append to it and writeAt inserts into it.
	 */
	private StringBuffer line = null;

	/**
	 * 0-based index of the next field to read; readString advances it by the full width even when
	 * the line ends sooner.
	 */
	private int position = 0;

	/**
	 * Trimmed text of the last field read by readInteger, readLong, readDouble or readFloat;
	 * readDate sets it to "" and keeps its own text in a local.
	 */
	private String value = null;

	/**
	 * Padding source; a width passed to the padding writes must not exceed its length, or
	 * substring throws.
	 */
	private static final String SPACES = "                                                                                                                                                                                                      ";

	public Line(String lineValue) {
		this.line = new StringBuffer(lineValue);
	}

	public Line() {
		this.line = new StringBuffer();
	}

	/**
	 * Example: on "AB  12", reading 4 and then 4 gives "AB" and then "12" and leaves position at
	 * 8; a read that starts past the end throws StringIndexOutOfBoundsException.
	 */
	public String readString(int size) {
		String temp = null;

		if (position + size > line.length()) {
			temp = line.substring(this.position).trim();
		} else {
			temp = line.substring(this.position, this.position + size)
					.trim();
		}
		this.position += size;
		return (temp.length() == 0) ? null : temp;
	}

	public int getPosition() {
		return this.position;
	}

	public String getValue() {
		return this.value;
	}

	public Integer readInteger(int size, String attr)
			throws NumberFormatException {

		this.value = "";
		this.value = readString(size);
		Integer returnInteger = null;

		String erro = (attr != null) ? ("para setar o atributo "
				+ attr) : "";


			try {

				if (this.value == null) {
					return null;
				} else {
					// The trimmed text is parsed as is, so "-12" is accepted while "1.0" throws;
					// the original exception is logged and a new one naming the value and
					// attribute is thrown.
					returnInteger = new Integer(this.value);
				}

			} catch (NumberFormatException exc) {
				_logger.error(exc);
				throw new NumberFormatException(
						"**ERRO ao ler o valor "
								+ this.value
								+ "  do arquivo EDI" + erro
								+ ". O valor nao corresponde a um Integer");
			}

			return returnInteger;
	}

	public Long readLong(int size, String attr)
			throws NumberFormatException {

		this.value = "";
		this.value = readString(size);
		Long returnLong = null;

		String erro = (attr != null) ? ("para setar o atributo "
				+ attr) : "";

			try {

				if (this.value == null) {
					return null;
				} else {
					returnLong = new Long(this.value);
				}

			} catch (NumberFormatException exc) {
				_logger.error(exc);
				throw new NumberFormatException(
						"**ERRO ao ler o valor "
								+ this.value
								+ "  do arquivo EDI " + erro
								+ ". O valor nao corresponde a um Long");
			}

			return returnLong;
	}

	public Date readDate(int size, String format, String attr)
			throws Exception {

		Date returnDate = null;
		returnDate = readDate(size, format, attr, null);

		return returnDate;

	}

	public Date readDate(int size, String format, String attr,
			String valueInvalidateDate) throws Exception {

		// Checked before reading, so a null format leaves position unchanged.
		if (format == null) {
			throw new Exception("**ERRO: Para o atributo " + attr
					+ " o format eh null!!");
		}
		this.value = "";
		String value = readString(size);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
		// them into the next year.
		sdf.setLenient(false);

		String erro = (attr != null) ? ("para setar o atributo "
				+ attr) : "";


		Date returnDate = null;

		try {

				if (value == null) {
					return null;
				}
				else if (valueInvalidateDate != null
						&& valueInvalidateDate.equalsIgnoreCase(value)) {
					return null;
				}
				else {
					returnDate = sdf.parse(value);
				}

			} catch (ParseException exc) {
				throw new Exception("**ERRO ao ler o valor "
								+ value
								+ "  do arquivo EDI" + erro
								+ ". O valor nao corresponde a uma data valida");
			}

		return returnDate;
	}

	public Double readDouble(int size, String attr)
			throws java.text.ParseException {

		this.value = "";
		this.value = readString(size);

		String erro = (attr != null) ? ("para setar o atributo "
				+ attr) : "";

		Double returnDouble = null;

		try {

				if (value == null) {
					return null;
				} else {
					// A decimal comma is swapped for a dot, so "12,50" reads as 12.5; readFloat
					// makes no such swap.
					String valorformatado = value.replace(',', '.');
					returnDouble = new Double(valorformatado);
				}

		} catch (NumberFormatException exc) {
				_logger.error(exc);
				throw new NumberFormatException(
					"**ERRO ao ler o valor "
							+ this.value
							+ "  do arquivo EDI" + erro
							+ ". O valor nao corresponde a um Double");
			}

		return returnDouble;
	}

	public Float readFloat(int size, String attr)
			throws NumberFormatException {

		this.value = "";
		this.value = readString(size);
		Float returnFloat = null;

		String erro = (attr != null) ? ("para setar o atributo "
				+ attr) : "";

			try {

				if (this.value == null) {
					return null;
				} else {
					returnFloat = new Float(this.value);
				}

			} catch (NumberFormatException exc) {
				_logger.error(exc);
				throw new NumberFormatException(
						"**ERRO ao ler o valor "
								+ this.value
								+ "  do arquivo EDI" + erro
								+ ". O valor nao corresponde a um Float");
			}

			return returnFloat;

	}


	public void write(String value) {
		line.append(value);
	}

	public void write(String value, int size) {

		write(value, size, false);
	}

	/**
	 * Values longer than size are appended whole, so the record grows past the field width; with
	 * leftpad the value is padded through StringUtil.lpad, otherwise spaces are added on the
	 * right.
	 */
	public void write(String value, int size, boolean leftpad) {
		if (value == null) {
			line.append(SPACES.substring(0, size));
		} else if (leftpad) {
			if (value.length() < size) {
				value = StringUtil.lpad(value, size, ' ');
			}
			line.append(value);

		} else {
			line.append(value);
			if (value.length() < size) {
				line.append(SPACES.substring(0, size
						- value.length()));
			}
		}
	}

	/**
	 * Uses the default locale's symbols; a null format becomes an empty pattern, and an invalid
	 * pattern is rethrown with the pattern in the message.
	 */
	public void write(Object value, int size, String format, String attr) {
		if (value == null) {
			line.append(SPACES.substring(0, size));
		} else {


				if (format == null) {
					StringBuffer s = new StringBuffer(size);
					format = s.toString();
				}


					try {
						DecimalFormat df = new DecimalFormat(format);
						write(df.format(value), size);

					} catch (IllegalArgumentException exc) {
						_logger.error(exc);
						throw new IllegalArgumentException(
								"**ERROR. O pattern "
										+ format + " eh invalido");
					}
			}
	}

	/**
	 * Only the first character of the separator is used, with "." by default; e.g. pattern "0.00"
	 * with "," writes 12.5 as "12,50".
	 */
	public void write(Object value, int size, String format,
			String decimalSeparatorParam, String attr) {

		String decimalSep = (decimalSeparatorParam != null) ? decimalSeparatorParam
				: ".";

		char c[] = decimalSep.toCharArray();

		if (value == null) {
			line.append(SPACES.substring(0, size));
		} else {


				if (format == null) {
					throw new RuntimeException(
							"**ERRO: Defina um formato para o atributo "
									+ attr);

				}

					try {
						DecimalFormat df = new DecimalFormat(format);

						DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
						decimalFormatSymbols.setDecimalSeparator(c[0]);
						df.setDecimalFormatSymbols(decimalFormatSymbols);

						write(df.format(value), size);

					} catch (IllegalArgumentException exc) {
						_logger.error(exc);
						throw new IllegalArgumentException(
								"**ERROR. O pattern "
										+ format + " eh invalido");
					}
			}
	}

	public void write(Date value, int size, String format, String attr) {
		write(value,size,format,attr, null);
	}

	public void write(Date value, int size, String format,
			String attr, String valueInvalidateDate) {

		// A null date writes the marker text as given, without padding to size, or size spaces
		// when there is no marker.
		if (value == null) {

			if (valueInvalidateDate != null) {
				line.append(valueInvalidateDate);
			} else {
				line.append(SPACES.substring(0, size));
			}


		} else if (format == null) {

				throw new RuntimeException(
						"**ERRO: Defina um formato para o atributo "
								+ attr);
		}
			else {
				// Formats in the default locale and time zone, then pads to size like
				// write(String, int).
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				write(sdf.format(value), size);
			}

	}

	public String toString() {
		return line.toString();
	}

	public String toString(int size) {
            // Appending SPACES before cutting pads a short record and truncates a longer one to
            // exactly size characters.
            return (line.toString() + SPACES).substring(0, size);
	}

	public boolean startsWith(String value) {
		return line.toString().startsWith(value);
	}

	/**
	 * Position is 1-based, and 0 is read as 1.
	 */
	public boolean containsAt(int position, String value) {

		if(position == 0) {
			position++;
		}

		return line.toString().startsWith(value, position - 1);
	}

	public void writeAt(int position, String value) {
		if(position == 0) {
			position = 1;
		}

		// Inserts rather than overwrites: writeAt(3, "x") on "ABCD" gives "ABxCD", shifting the
		// later fields right.
		char[] valueArrayChar = value.toCharArray();
		StringBuffer newLine = line.insert((position - 1), valueArrayChar);

		line = newLine;
	}
	
}
