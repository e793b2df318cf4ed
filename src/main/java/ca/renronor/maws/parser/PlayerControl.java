/*
 * Splits a control key of the form P<digits>_<rest> into a ControlDetail holding the player number
 * and a ControlType whose name prefixes the lower-cased rest. It then adds an optional count or
 * side, and an axis or free-text detail. The class has no instances.
 */
package ca.renronor.maws.parser;

import ca.renronor.mame.model.ControlDetail;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PlayerControl
{

	private PlayerControl()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The repeated group ([0-9])+ keeps only its last digit, so "P12_x" gives "2" as the player.
	 * _+ also accepts several underscores.
	 */
	static final Pattern ctlPat = Pattern.compile("P([0-9])+_+(.*)");

	
	static ControlDetail parse(String txt)
	{
		Matcher matcher = ctlPat.matcher(txt);
		if (!matcher.find())
			return null;
		String pnum = matcher.group(1);
		String desc = matcher.group(2);
		if (pnum == null || desc == null)
			return null;
		desc = desc.trim();
		int plr = Integer.parseInt(pnum);
		if (desc.length() <= 0)
			return null;
		ControlDetail result = new ControlDetail();
		result.setPlayerNum(plr);
		result.setBaseName(txt);
		ControlDetail.ControlType[] values = ControlDetail.ControlType.values();
		for (ControlDetail.ControlType value : values)
		{
			// Only constants with lower-case names can match the lower-cased text, and the first
			// match in declaration order wins.
			if (desc.toLowerCase().startsWith(value.name()))
			{
				result.setType(value);
				int nameLength = value.name().length();
				int underscore = desc.indexOf('_',nameLength);
				// Text directly after the type name is a count when no '_' follows (for example
				// "x3" gives 3 after a one-letter type). Otherwise it must name a Side before the
				// underscore.
				if (underscore != nameLength)
				{
					if (underscore < 0)
					{
						if (desc.length() > nameLength)
						{
							result.setCount(Integer.parseInt(desc.substring(nameLength)));
						}
					}
					else
					{
						ControlDetail.Side side = ControlDetail.Side.valueOf(desc.substring(nameLength,underscore).toLowerCase());
						result.setSide(side);
					}
				}
				// Text after the underscore becomes an Axis if it names one; otherwise it is kept
				// as raw detail.
				if (underscore > 0)
				{
					try
					{
						ControlDetail.Axis axis = ControlDetail.Axis.valueOf(desc.substring(underscore + 1).toLowerCase());
						result.setAxis(axis);
					}
					catch (IllegalArgumentException e)
					{
						result.setCtlDtl(desc.substring(underscore + 1));
					}
				}
				return result;
			}
		}
		System.err.println("Unknown control type: " + txt);
		return null;
	}

}
