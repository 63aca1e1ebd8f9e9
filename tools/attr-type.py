#!/usr/bin/env python3
"""attr-type.py RES_APK R_TXT TYPE_ID
aapt1 always gives attrs type id 1 (0x7f01xxxx); lv/dradanex/core/android/R.java names attrs of
type 4 (0x7f04xxxx, as aapt2 numbers them). This swaps type ids 1 and TYPE_ID everywhere: the type
string pool and type chunks of resources.arsc, every resource reference in its values and bags, the
resource maps and values of every compiled XML file, and the ids in R.txt."""
import struct, sys, zipfile, shutil, re

APK, RTXT, NEW = sys.argv[1], sys.argv[2], int(sys.argv[3])
REF_TYPES = {0x01, 0x02, 0x07, 0x08}   # reference, attribute, dynamic reference, dynamic attribute

def remap(v):
    if v >> 24 != 0x7f:
        return v
    t = (v >> 16) & 0xff
    t = NEW if t == 1 else 1 if t == NEW else t
    return (v & 0xff00ffff) | (t << 16)

def fix_ident(b, off):
    struct.pack_into('<I', b, off, remap(struct.unpack_from('<I', b, off)[0]))

def fix_value(b, off):   # Res_value: size u16, res0 u8, dataType u8, data u32
    if b[off + 3] in REF_TYPES:
        fix_ident(b, off + 4)

def chunks(b, start, end):
    while start < end:
        typ, hsz, size = struct.unpack_from('<HHI', b, start)
        yield start, typ, hsz, size
        start += size

def fix_type(b, off, hsz):   # ResTable_type
    b[off + 8] = remap(0x7f000000 | b[off + 8] << 16) >> 16 & 0xff
    count, entries = struct.unpack_from('<II', b, off + 12)
    for i in range(count):
        eo = struct.unpack_from('<I', b, off + hsz + 4 * i)[0]
        if eo == 0xffffffff:
            continue
        e = off + entries + eo
        esize, flags = struct.unpack_from('<HH', b, e)
        if flags & 1:   # complex: ResTable_map_entry parent, count, then maps
            fix_ident(b, e + 8)
            n = struct.unpack_from('<I', b, e + 12)[0]
            m = e + esize
            for _ in range(n):
                fix_ident(b, m)
                fix_value(b, m + 4)
                m += 12
        else:
            fix_value(b, e + esize)

def fix_arsc(b):
    for off, typ, hsz, size in chunks(b, 12, len(b)):
        if typ != 0x0200:
            continue
        type_strings = struct.unpack_from('<I', b, off + 268)[0]
        sp = off + type_strings   # swap the names of types 1 and NEW in the type string pool
        s_hsz = struct.unpack_from('<H', b, sp + 2)[0]
        a, c = sp + s_hsz, sp + s_hsz + 4 * (NEW - 1)
        b[a:a + 4], b[c:c + 4] = b[c:c + 4], b[a:a + 4]
        for coff, ctyp, chsz, csize in chunks(b, off + hsz, off + size):
            if ctyp == 0x0202:   # typeSpec
                b[coff + 8] = remap(0x7f000000 | b[coff + 8] << 16) >> 16 & 0xff
            elif ctyp == 0x0201:
                fix_type(b, coff, chsz)

def fix_xml(b):
    for off, typ, hsz, size in chunks(b, 8, len(b)):
        if typ == 0x0180:   # resource map
            for o in range(off + hsz, off + size, 4):
                fix_ident(b, o)
        elif typ == 0x0102:   # start element
            ext = off + hsz
            astart, asize, acount = struct.unpack_from('<HHH', b, ext + 8)
            for i in range(acount):
                fix_value(b, ext + astart + i * asize + 12)
        elif typ == 0x0104:   # CDATA
            fix_value(b, off + hsz + 4)

src = zipfile.ZipFile(APK)
tmp = APK + '.tmp'
with zipfile.ZipFile(tmp, 'w') as out:
    for info in src.infolist():
        data = bytearray(src.read(info))
        if info.filename == 'resources.arsc':
            fix_arsc(data)
        elif info.filename.endswith('.xml') and data[:4] == b'\x03\x00\x08\x00':
            fix_xml(data)
        out.writestr(info, bytes(data))
shutil.move(tmp, APK)
text = open(RTXT).read()
open(RTXT, 'w').write(re.sub(r'0x7f[0-9a-f]{6}', lambda m: '0x%08x' % remap(int(m.group(0), 16)), text))
