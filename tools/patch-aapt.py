#!/usr/bin/env python3
"""Copy Debian's libaapt.so.0 into a private directory with one check switched off.

aapt v1 stops with "First type is not attr!" (LOG_ALWAYS_FATAL_IF in
ResourceTable::assignResourceIds) when the type at index 0x01 is not `attr`.
The code of this app holds anim ids 0x7f01xxxx (see the table in
src/main/res/values/public.xml), so anim must be type 0x01 and attr has to move.
Nothing else in aapt depends on attr being first; the check is an assertion.
This script finds the conditional branch to that assertion and turns it into NOPs,
so the code falls through into the normal path.

Supported: x86_64 and aarch64 (arm64), picked by platform.machine() or given.

usage: patch-aapt.py <out dir> [<libaapt.so.0> [x86_64|aarch64]]
  -> <out dir>/libaapt.so.0 (run aapt with LD_LIBRARY_PATH=<out dir>)
  Without <libaapt.so.0>, Debian's /usr/lib/<triplet>/android/libaapt.so.0 of this
  machine is used. With it and no arch, the arch is read from the ELF header
  (handy to check the arm64 patch on an x86_64 machine).
"""
import os, platform, struct, sys

LIBS = {
    'x86_64': '/usr/lib/x86_64-linux-gnu/android/libaapt.so.0',
    'aarch64': '/usr/lib/aarch64-linux-gnu/android/libaapt.so.0',
}
ALIASES = {'amd64': 'x86_64', 'x86_64': 'x86_64', 'arm64': 'aarch64', 'aarch64': 'aarch64'}
E_MACHINE = {62: 'x86_64', 183: 'aarch64'}
MSG = b'First type is not attr!\0'
SRC = None  # the library being patched (for messages)


def fail(msg):
    raise SystemExit('patch-aapt: %s (%s)' % (msg, SRC))


def sections(d):
    # ELF64 little endian: (name, address, file offset, size, type) of each section
    if d[:4] != b'\x7fELF' or d[4] != 2 or d[5] != 1:
        fail('not a 64-bit little-endian ELF file')
    shoff, = struct.unpack_from('<Q', d, 0x28)
    shentsize, shnum, shstrndx = struct.unpack_from('<HHH', d, 0x3a)
    def sh(i):
        return struct.unpack_from('<IIQQQQIIQQ', d, shoff + i * shentsize)
    stroff = sh(shstrndx)[4]
    out = []
    for i in range(shnum):
        name, typ, _, addr, off, size = sh(i)[:6]
        end = d.index(b'\0', stroff + name)
        out.append((d[stroff + name:end].decode('latin-1'), addr, off, size, typ))
    return out


def text_section(d):
    # .text (file offset, address, size)
    for name, addr, off, size, _ in sections(d):
        if name == '.text':
            return off, addr, size
    raise SystemExit('patch-aapt: no .text in ' + SRC)


# ---------------------------------------------------------------- x86_64

def patch_x86_64(d):
    toff, taddr, tsize = text_section(d)
    delta = taddr - toff  # address = file offset + delta (for .text)
    s = d.find(MSG)
    if s < 0:
        raise SystemExit('patch-aapt: message not found in ' + SRC)
    # the string lives in .rodata; find its address (rodata is mapped with the same delta in this lib)
    saddr = s + delta
    # lea rdx,[rip+rel32] = 48 8d 15 rel32 referencing the message
    lea = None
    for i in range(toff, toff + tsize - 7):
        if d[i] == 0x48 and d[i + 1] == 0x8d and d[i + 2] == 0x15:
            rel, = struct.unpack_from('<i', d, i + 3)
            if i + delta + 7 + rel == saddr:
                lea = i
                break
    if lea is None:
        raise SystemExit('patch-aapt: no reference to the message found')
    # the assertion block starts one instruction earlier: lea rdi,[rip+rel32] = 48 8d 3d
    blk = lea - 7
    if d[blk:blk + 3] != b'\x48\x8d\x3d':
        raise SystemExit('patch-aapt: unexpected code before the message reference')
    target = blk + delta
    hits = []
    for i in range(toff, toff + tsize - 6):
        if d[i] == 0x0f and 0x80 <= d[i + 1] <= 0x8f:
            rel, = struct.unpack_from('<i', d, i + 2)
            if i + delta + 6 + rel == target:
                hits.append(i)
    if len(hits) != 1:
        raise SystemExit('patch-aapt: expected one jump to the assertion, found %d' % len(hits))
    d[hits[0]:hits[0] + 6] = b'\x90' * 6


# ---------------------------------------------------------------- aarch64
# Debian 1:10.0.0+r36-10 arm64 (ResourceTable::assignResourceIds) looks like:
#     cbnz  x22, ok                 ; ti != 0
#     ldur  x8, [x29, #-40]         ; attr
#     cmp   x8, x0                  ; attr != t
#     b.ne  assert                  ; <- patched to NOP
# ok: ...
#     ...
#     ret
# assert:                           ; only reached by that b.ne
#     adrp  x0, cond@PAGE ; adrp x2, msg@PAGE
#     add   x0, x0, cond@PAGEOFF ; add x2, x2, msg@PAGEOFF
#     mov   x1, xzr
#     bl    __android_log_assert    ; noreturn

A64_NOP = struct.pack('<I', 0xd503201f)


def sext(v, bits):
    return v - (1 << bits) if v & (1 << (bits - 1)) else v


def a64_adrp(insn, pc):
    # ADRP Xd, label -> (rd, page address) or None
    if insn & 0x9f000000 != 0x90000000:
        return None
    imm = ((insn >> 5) & 0x7ffff) << 2 | (insn >> 29) & 3
    return insn & 0x1f, (pc & ~0xfff) + (sext(imm, 21) << 12)


def a64_add_imm(insn):
    # ADD Xd, Xn, #imm12 (64-bit, no shift) -> (rd, rn, imm) or None
    if insn & 0xffc00000 != 0x91000000:
        return None
    return insn & 0x1f, (insn >> 5) & 0x1f, (insn >> 10) & 0xfff


def a64_cond_branch(insn, pc):
    # b.cond / cbz / cbnz / tbz / tbnz -> target address, else None
    if insn & 0xff000010 == 0x54000000 or insn & 0x7e000000 == 0x34000000:
        return pc + (sext((insn >> 5) & 0x7ffff, 19) << 2)
    if insn & 0x7e000000 == 0x36000000:
        return pc + (sext((insn >> 5) & 0x3fff, 14) << 2)
    return None


def a64_b(insn, pc):
    # B / BL label -> target address, else None
    if insn & 0x7c000000 == 0x14000000:
        return pc + (sext(insn & 0x3ffffff, 26) << 2)
    return None


def a64_ends_flow(insn):
    # B label, BR Xn, RET: the next instruction is not reached by falling through
    return (insn & 0xfc000000 == 0x14000000
            or insn & 0xfffffc1f in (0xd61f0000, 0xd65f0000))


def addr_of_offset(d, off):
    for name, addr, soff, size, typ in sections(d):
        if addr and typ != 8 and soff <= off < soff + size:  # 8 = SHT_NOBITS
            return addr + off - soff
    fail('message is in no mapped section')


def patch_aarch64(d):
    toff, taddr, tsize = text_section(d)
    if toff % 4 or taddr % 4:
        fail('.text is not 4-byte aligned')
    if d.count(MSG) != 1:
        fail('message found %d times, expected once' % d.count(MSG))
    saddr = addr_of_offset(d, d.find(MSG))
    n = tsize // 4
    code = struct.unpack_from('<%dI' % n, d, toff)
    pc = lambda k: taddr + 4 * k

    # 1) ADRP Xr, page(msg) ... ADD Xr', Xr, #lo12(msg): the message reference
    refs = []
    for k in range(n):
        add = a64_add_imm(code[k])
        if add is None or add[2] != saddr & 0xfff:
            continue
        rd, rn, _ = add
        for j in range(k - 1, max(k - 9, -1), -1):  # nearest ADRP of rn, up to 8 back
            adrp = a64_adrp(code[j], pc(j))
            if adrp and adrp[0] == rn:
                if adrp[1] == saddr & ~0xfff:
                    refs.append(k)
                break
    if len(refs) != 1:
        fail('expected one ADRP+ADD reference to the message, found %d' % len(refs))
    ref = refs[0]

    # 2) the assertion block: from just after the preceding B/RET/BR to the message
    #    reference; it must end in a BL (to __android_log_assert) a few instructions on
    blk = ref
    while blk > 0 and ref - blk < 8 and not a64_ends_flow(code[blk - 1]):
        blk -= 1
    if not a64_ends_flow(code[blk - 1]):
        fail('no B/RET before the assertion block; unexpected layout, not patched')
    call = next((k for k in range(ref + 1, min(ref + 6, n))
                 if code[k] & 0xfc000000 == 0x94000000), None)
    if call is None:
        fail('no call after the message reference; unexpected layout, not patched')
    block = range(pc(blk), pc(call) + 1)

    # 3) the one conditional branch into that block; nothing else may enter it
    hits, others = [], []
    for k in range(n):
        t = a64_cond_branch(code[k], pc(k))
        if t is not None and t in block:
            hits.append(k)
        elif t is None and a64_b(code[k], pc(k)) in block:
            others.append(k)
    if others:
        fail('unconditional branch/call into the assertion block at 0x%x; not patched' % pc(others[0]))
    if len(hits) != 1:
        fail('expected one conditional branch to the assertion, found %d' % len(hits))
    if a64_cond_branch(code[hits[0]], pc(hits[0])) != pc(blk):
        fail('branch at 0x%x goes into the middle of the assertion block' % pc(hits[0]))
    # the block is entered only by that branch (no fall-through: it follows B/RET),
    # so a NOP there makes the code carry on with the next instruction, the normal path
    at = toff + 4 * hits[0]
    d[at:at + 4] = A64_NOP


PATCHERS = {'x86_64': patch_x86_64, 'aarch64': patch_aarch64}


def main():
    global SRC
    if not 2 <= len(sys.argv) <= 4:
        raise SystemExit('usage: patch-aapt.py <out dir> [<libaapt.so.0> [x86_64|aarch64]]')
    out = sys.argv[1]
    if len(sys.argv) > 2:
        SRC = sys.argv[2]
        arch = ALIASES.get(sys.argv[3]) if len(sys.argv) > 3 else None
        if len(sys.argv) > 3 and arch is None:
            raise SystemExit('patch-aapt: unknown arch %s (x86_64 or aarch64)' % sys.argv[3])
    else:
        m = platform.machine()
        arch = ALIASES.get(m.lower())
        if arch is None:
            raise SystemExit('patch-aapt: no patch for machine %s (x86_64 or aarch64 only)' % m)
        SRC = LIBS[arch]
    if not os.path.exists(SRC):
        raise SystemExit('patch-aapt: %s missing (apt-get install aapt)' % SRC)
    st = os.stat(SRC)
    dst = os.path.join(out, 'libaapt.so.0')
    stamp = dst + '.stamp'
    key = '%s %d %d' % (SRC, st.st_size, int(st.st_mtime))
    if os.path.exists(dst) and os.path.exists(stamp) and open(stamp).read() == key:
        return
    d = bytearray(open(SRC, 'rb').read())
    elf_arch = E_MACHINE.get(struct.unpack_from('<H', d, 0x12)[0]) if d[:4] == b'\x7fELF' else None
    if elf_arch is None:
        raise SystemExit('patch-aapt: %s is not an x86_64 or aarch64 ELF file' % SRC)
    if arch is None:
        arch = elf_arch
    elif arch != elf_arch:
        raise SystemExit('patch-aapt: %s is %s, not %s' % (SRC, elf_arch, arch))
    PATCHERS[arch](d)
    os.makedirs(out, exist_ok=True)
    open(dst, 'wb').write(d)
    open(stamp, 'w').write(key)


if __name__ == '__main__':
    main()
