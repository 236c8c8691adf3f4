/*
 * Parses one row of hex text, two characters per byte, into a file's size, name and modification
 * time, and orders such entries by name. The size comes from the first four bytes and a short name
 * from a fixed slot. An optional longer name comes from the rest of the row, and the time is
 * decoded only when that longer name is present.
 */
package pl.cydavan.fibo;

class infoOpliku implements Comparable
{
    public byte atrybut = 0;
    public String nazwa = "";
    public String dataModyfikacji = "";
    long rozmiar = 0;

    infoOpliku(String _wiersz)
    {
        // Builds the size from the bytes at characters 0–8, most significant first; for example
        // "00001A2B" gives 0x1A2B, which is 6699. The row must hold at least 44 characters, or the
        // substrings below throw.
        rozmiar = (Long.parseLong(_wiersz.substring(0, 2), 16) << 24) + (Long.parseLong(_wiersz.substring(2,4), 16) << 16) + (Long.parseLong(_wiersz.substring(4,6), 16) << 8) + Long.parseLong(_wiersz.substring(6,8), 16);

        // Characters 18–44 hold up to 13 bytes of the short name, and a zero byte ends it early.
        String s = _wiersz.substring(18, 44);

        int i=0;

        while(i < s.length() && i < 26)
        {
            char c = (char) Integer.parseInt(s.substring(i, i+2), 16);
            if(c == 0)
                break;

            nazwa += c;

            i+=2;
        }

        // Characters from 52 onward hold the longer name, mapped through the table below; any
        // other byte is appended as the char with the same code.
        if(_wiersz.length() > 52)
        {
            s = _wiersz.substring(52);

            String nazwaUpper = "";
            i=0;

            while(i < s.length())
            {
                char c = (char) Integer.parseInt(s.substring(i,i+2), 16);
                if(c == 0)
                    break;

                byte b = (byte)c;

                // Polish letters in code page 852
                switch (b)
                {
                    case (byte)0x86: nazwaUpper += "ć"; break;
                    case (byte)0x88: nazwaUpper += "ł"; break;
                    case (byte)0x8d: nazwaUpper += "Ź"; break;
                    case (byte)0x8f: nazwaUpper += "Ć"; break;
                    case (byte)0x9d: nazwaUpper += "Ł"; break;
                    case (byte)0xa2: nazwaUpper += "ó"; break;
                    case (byte)0xab: nazwaUpper += "ź"; break;
                    case (byte)0xe0: nazwaUpper += "Ó"; break;
                    case (byte)0x97: nazwaUpper += "Ś"; break;
                    case (byte)0x98: nazwaUpper += "ś"; break;
                    case (byte)0xa4: nazwaUpper += "Ą"; break;
                    case (byte)0xa5: nazwaUpper += "ą"; break;
                    case (byte)0xa8: nazwaUpper += "Ę"; break;
                    case (byte)0xa9: nazwaUpper += "ę"; break;
                    case (byte)0xbd: nazwaUpper += "Ż"; break;
                    case (byte)0xbe: nazwaUpper += "ż"; break;
                    case (byte)0xe3: nazwaUpper += "Ń"; break;
                    case (byte)0xe4: nazwaUpper += "ń"; break;

                    default: nazwaUpper += c;
                }

                i+=2;
            }

            // An empty longer name keeps the short name and leaves dataModyfikacji empty.
            if(nazwaUpper.length()>0)
            {
                nazwa = nazwaUpper;

                try
                {
                    // Each 16-bit value is split into bit fields. From the first, the day is bits
                    // 0–4, the month bits 5–8 and the year bits 9–15 plus 1980. From the second,
                    // the hour is bits 11–15, the minute bits 5–10, and the seconds are bits 0–4
                    // doubled, so a raw 29 shows as 58.
                    long time = Integer.parseInt(_wiersz.substring(8, 12), 16);
                    long date = Integer.parseInt(_wiersz.substring(12, 16), 16);

                    dataModyfikacji = String.format("%02d-%02d-%04d, %02d:%02d:%02d", (time & 31), (time & 480) >> 5, ((time & 65024) >> 9) + 1980, (date & 63488) >> 11, (date & 2016) >> 5, (date & 31) << 1);
                }
                catch(Exception ex)
                {
                    // Malformed hex or a short row leaves the time empty instead of failing the
                    // whole entry.
                    dataModyfikacji = "";
                }
            }
        }
    }

    @Override
    public int compareTo(Object another) {
        // Compares the other name against this one, so sorting gives descending name order; an
        // argument of another type throws ClassCastException.
        return ((infoOpliku)another).nazwa.compareTo(this.nazwa);
    }




}
